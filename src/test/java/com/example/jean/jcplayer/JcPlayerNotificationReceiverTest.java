/*
 * Drives JcPlayerNotificationReceiver as the phone would, through the posted notification's
 * buttons and through raw broadcasts, and checks the notification after each step. PlayerExample's
 * state and press render the notification as one line and fire its actions by title. hostMedia
 * runs before each test, so every track loads as 65 s of audio.
 */
package com.example.jean.jcplayer;

import static com.example.jean.jcplayer.PlayerExample.press;
import static com.example.jean.jcplayer.PlayerExample.state;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nortedex.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JcPlayerNotificationReceiverTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void media() {
		Start.hostMedia();
	}

	/**
	 * A null action sends the intent with no ACTION extra. Idling the main looper delivers the
	 * broadcast before the caller asserts.
	 */
	private void send(String action) {
		Intent intent = new Intent(context, JcPlayerNotificationReceiver.class);
		context.sendBroadcast(action == null ? intent : intent.putExtra("ACTION", action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notificationButtonsPauseContinueAndChangeTrack() throws Exception {
		JcAudioPlayer player = new JcAudioPlayer(context, Arrays.asList("2/02/audio.mp3", "2/03/audio.mp3"));
		player.continueAudio();
		player.updateNotification();
		press(context, "Pause");
		assertEquals("2/02/audio.mp3 [Previous] [Play] [Next]", state(context));
		press(context, "Play");
		assertEquals("2/02/audio.mp3 [Previous] [Pause] [Next]", state(context));
		press(context, "Next");
		assertEquals("2/03/audio.mp3 [Previous] [Pause] [Next]", state(context));
		// Next on the last track leaves it selected: the playlist does not wrap.
		press(context, "Next");
		assertEquals("2/03/audio.mp3 [Previous] [Pause] [Next]", state(context));
		press(context, "Previous");
		assertEquals("2/02/audio.mp3 [Previous] [Pause] [Next]", state(context));
		// A broadcast with no action changes neither the track nor the Pause button.
		send(null);
		assertEquals("2/02/audio.mp3 [Previous] [Pause] [Next]", state(context));
	}

	@Test
	public void anEmptyPlaylistFallsBackWithoutThrowing() {
		// These actions reach the receiver with no track to act on; the test passes if none throws
		// and no notification is posted.
		new JcAudioPlayer(context, Collections.<String>emptyList());
		for (String action : new String[] { "NEXT", "PREVIOUS", "PLAY", null }) {
			send(action);
		}
		assertEquals("", state(context));
	}
}
