// Stand-in for the exceptions of the jcplayer audio library, which no registry here serves:
// only the one that JcPlayerNotificationReceiver catches.
package com.example.jean.jcplayer;

public class JcPlayerExceptions {

    /** Thrown when the player is asked to play while its playlist is null or empty. */
    public static class AudioListNullPointerException extends Exception {
        public AudioListNullPointerException() {
            super("The playlist is null or empty");
        }
    }
}
