/*
 * Renders the player's notification as a one-line string and presses its buttons by title; the
 * example test prints the same walk-through. state and press read the notification through
 * Robolectric's NotificationManager shadow by JcAudioPlayer.NOTIFICATION_ID, so they see only what
 * the player last posted. JcPlayerNotificationReceiverTest reuses both.
 */
package com.example.jean.jcplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.nortedex.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * README example: the caller's part. It makes the player over two step audios, starts it, then
 * presses the notification's buttons and prints the player's state after each. Robolectric stands
 * in for the phone: it plays any data source as 65 s of audio and delivers the broadcasts.
 * Run it with: mvn -q test -Dtest=PlayerExample
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

	/** The player's notification: "track [Previous] [Play or Pause] [Next]", or "" when none is posted. */
	static String state(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(JcAudioPlayer.NOTIFICATION_ID);
		if (shown == null) {
			return "";
		}
		// The title is the track path, e.g. "2/02/audio.mp3"; each action adds its title in posted
		// order, giving "2/02/audio.mp3 [Previous] [Pause] [Next]".
		StringBuilder text = new StringBuilder(shown.extras.getString(Notification.EXTRA_TITLE));
		for (Notification.Action action : shown.actions) {
			text.append(" [").append(action.title).append("]");
		}
		return text.toString();
	}

	/** Presses the notification button with this word, as the phone would, and lets the broadcast arrive. */
	static void press(Context context, String word) throws PendingIntent.CanceledException {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// getNotification returns null when nothing is posted, and the loop then throws, so press
		// needs updateNotification to have run first.
		for (Notification.Action action : shadowOf(manager).getNotification(JcAudioPlayer.NOTIFICATION_ID).actions) {
			if (action.title.toString().equals(word)) {
				// Fires the action's PendingIntent as the system would; every action whose title
				// matches is sent, and a word matching none sends nothing.
				action.actionIntent.send();
			}
		}
		// The broadcast is delivered only when the main looper runs, so a state read afterwards
		// already reflects the press.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void example() throws Exception {
		Start.hostMedia();
		Context context = RuntimeEnvironment.getApplication();
		JcAudioPlayer player = new JcAudioPlayer(context, Arrays.asList("2/02/audio.mp3", "2/03/audio.mp3"));
		// continueAudio starts playback, and updateNotification posts the notification that press
		// and state read.
		player.continueAudio();
		player.updateNotification();
		System.out.println("started:  " + state(context));
		for (String word : new String[] { "Pause", "Play", "Next", "Previous" }) {
			press(context, word);
			// %-9s pads each label such as "Pause:" to nine characters; with the following space
			// this lines the states up under the ten-character "started:  " prefix.
			System.out.println(String.format("%-9s " + state(context), word + ":"));
		}
	}
}
