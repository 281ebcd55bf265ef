/*
 * Turns broadcast intents into commands on the shared JcAudioPlayer singleton, chosen by the
 * intent's "ACTION" string extra. PAUSE and PLAY change playback and then call updateNotification.
 * PREVIOUS and NEXT skip tracks, and if skipping throws they fall back to continueAudio on the
 * current track. Any other action, or a missing extra, does nothing.
 */
package com.example.jean.jcplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jean.jcplayer.JcPlayerExceptions.AudioListNullPointerException;

public class JcPlayerNotificationReceiver extends BroadcastReceiver {
    public JcPlayerNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final JcAudioPlayer jcAudioPlayer = JcAudioPlayer.getInstance();

        // The empty default keeps the switch from running on a null value when the extra is
        // absent, and it matches no case.
        String action = "";
        if (intent.hasExtra("ACTION")) {
            action = intent.getStringExtra("ACTION");
        }

        switch (action) {
            case "PAUSE":
                jcAudioPlayer.pauseAudio();
                // The notification refresh comes after the pause so that it sees the new player
                // state.
                jcAudioPlayer.updateNotification();
                break;
            case "PLAY":
                try {
                    jcAudioPlayer.continueAudio();
                    jcAudioPlayer.updateNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "PREVIOUS":
                // Any exception from previousAudio falls back to continueAudio, so pressing
                // PREVIOUS on the first track resumes the current one.
                try {
                    jcAudioPlayer.previousAudio();
                } catch (Exception e) {
                    try {
                        jcAudioPlayer.continueAudio();
                    } catch (AudioListNullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case "NEXT":
                // Only AudioListNullPointerException is caught here, so other exceptions from
                // nextAudio propagate, unlike the PREVIOUS case.
                try {
                    jcAudioPlayer.nextAudio();
                } catch (AudioListNullPointerException e) {
                    try {
                        jcAudioPlayer.continueAudio();
                    } catch (AudioListNullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
        }
    }
}
