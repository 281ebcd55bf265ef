/*
 * Builds an android.resource URI from the package name and the numeric id of R.raw.video. It
 * attaches a MediaController to the VideoView and starts playback as soon as the screen is
 * created.
 */
package com.nortedex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the guide's video clip from res/raw with the standard media controls.
 */
public class VideoActivity extends Activity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		videoView = (VideoView) findViewById(R.id.videoView);
		MediaController controller = new MediaController(this);
		// Anchoring places the control bar over the video view.
		controller.setAnchorView(videoView);
		videoView.setMediaController(controller);
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));
		videoView.start();
	}
}
