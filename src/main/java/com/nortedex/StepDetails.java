/*
 * Shows one step from an asset folder named by the "StepNumber" extra: a heading, a number badge,
 * an optional picture, an optional audio player, and HTML content in a WebView. onCreate requires
 * five extras, but it rebuilds the audio, content and image paths from the folder. A Title.txt in
 * that folder also replaces the title. A 100 ms handler runnable and a 1 s self-rescheduling loop
 * keep the seek bar and time label in step with the MediaPlayer. onPause saves the step fields to
 * the "Details" preferences and stops the player, onResume prepares it again, and onDestroy
 * removes all callbacks and releases the player.
 */
package com.nortedex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StepDetails extends Activity {

	WebView wvContent;

	Button firstButton;
	Button secondButton;
	Button thirdButton;
	Button fourthButton;
	TextView tvStepName, tvStepNumber;
	ImageView ivStepImage;

	LinearLayout llStepAudio;

	String StepName = "", StepNumber = "", StepContent = "", StepAudio = "",
			StepImage = "";

	private MediaPlayer mediaPlayer;
	private double startTime = 0;
	double finalTime = 0;

	private ProgressDialog progressDialog;

	private Handler myHandler = new Handler();

	private int forwardTime = 3000;
	private int backwardTime = 3000;
	private SeekBar seekbar;
	/**
	 * Set in onPause and read by onResume to decide whether to re-prepare the player. Nothing sets
	 * it back to false.
	 */
	private boolean paused = false;

	ImageView imageView;
	TextView currentTimeText;
	TextView totalTimeText;
	TextView audioNameText;

	ImageView play = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_details);

		firstButton = (Button) findViewById(R.id.button);
		secondButton = (Button) findViewById(R.id.button2);
		thirdButton = (Button) findViewById(R.id.button3);
		fourthButton = (Button) findViewById(R.id.button4);

		tvStepName = (TextView) findViewById(R.id.tvStepHeading);
		tvStepNumber = (TextView) findViewById(R.id.tvStepNumber);
		wvContent = (WebView) findViewById(R.id.stepDetials);
		ivStepImage = (ImageView) findViewById(R.id.stepImage);

		llStepAudio = (LinearLayout) findViewById(R.id.audioPlayer);

		imageView = (ImageView) findViewById(R.id.imageView);
		currentTimeText = (TextView) findViewById(R.id.textView2);
		totalTimeText = (TextView) findViewById(R.id.textView3);
		audioNameText = (TextView) findViewById(R.id.textView4);
		audioNameText.setText("Song.mp3");

		seekbar = (SeekBar) findViewById(R.id.seekBar);

		seekbar.setClickable(false);
		secondButton.setEnabled(false);

		play = (ImageView) findViewById(R.id.imageView2);

		// Each missing extra throws during onCreate. All five must be present, even though the
		// image, audio and content values are replaced below.
		if (!getIntent().hasExtra("StepTitle")) {
			throw new IllegalArgumentException(
					"Activity cannot find  extras StepTitle");
		}
		StepName = getIntent().getStringExtra("StepTitle");

		if (!getIntent().hasExtra("StepNumber")) {
			throw new IllegalArgumentException(
					"Activity cannot find  extras StepNumber");
		}
		StepNumber = getIntent().getStringExtra("StepNumber");

		if (!getIntent().hasExtra("StepImage")) {
			throw new IllegalArgumentException(
					"Activity cannot find  extras StepImage");
		}
		StepImage = getIntent().getStringExtra("StepImage");

		if (!getIntent().hasExtra("StepAudio")) {
			throw new IllegalArgumentException(
					"Activity cannot find  extras StepAudio");
		}
		StepAudio = getIntent().getStringExtra("StepAudio");

		if (!getIntent().hasExtra("StepContent")) {
			throw new IllegalArgumentException(
					"Activity cannot find  extras StepContent");
		}
		StepContent = getIntent().getStringExtra("StepContent");

		try {
			AssetManager am = getAssets();

			// This opens and closes the file only to check that it exists. If Title.txt is
			// missing, the IOException jumps to the catch and StepName keeps the extra's value.
			am.open(StepNumber + "/Title.txt").close();

			String UTF8 = "utf8";
			int BUFFER_SIZE = 8192;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getAssets().open(StepNumber + "/Title.txt"), UTF8),
					BUFFER_SIZE);

			StringBuilder sb = new StringBuilder();
			String mLine = reader.readLine();
			// Lines are joined without separators, so a Title.txt holding "Day" and "One" on two
			// lines becomes the heading "DayOne".
			while (mLine != null) {
				sb.append(mLine); // process line
				mLine = reader.readLine();
			}

			reader.close();

			Log.d("myString", sb.toString());

			StepName = sb.toString();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		tvStepName.setText(StepName);

		// The badge is the last two characters of the folder name: one ending in "07" shows "07",
		// and one ending in "99" shows "n". StepNumber must have at least two characters,
		// otherwise substring throws.
		String n = StepNumber.substring(StepNumber.length() - 2);
		if (n.equals("99")) {
			n = "n";
		}
		tvStepNumber.setText(n);

		// For a folder F, the paths become F/audio.mp3, F/content.html and F/picture.jpg, whatever
		// the extras held.
		StepAudio = StepNumber + "/audio.mp3";
		StepContent = StepNumber + "/content.html";
		StepImage = StepNumber + "/picture.jpg";

		AssetManager mg = getResources().getAssets();
		try {

			// Checks that the file exists. A missing audio file throws, the catch hides the player
			// layout, and mediaPlayer stays null.
			mg.open(StepAudio).close();

			// openFd works only for assets stored uncompressed in the APK. A compressed file
			// throws IOException, and the player is hidden.
			AssetFileDescriptor afd = getResources().getAssets()
					.openFd(StepAudio);

			mediaPlayer = new MediaPlayer();
			// The descriptor points into the APK file itself, so the offset and length select only
			// the mp3's bytes.
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.prepare();
			mediaPlayer.setLooping(false);

			audioNameText.setText(StepName);

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {

					play.setImageResource(R.drawable.btn_play);
				}
			});

			// Duration is in milliseconds and becomes the bar's maximum, so bar progress equals
			// the playback position in ms.
			finalTime = mediaPlayer.getDuration();
			startTime = mediaPlayer.getCurrentPosition();
			seekbar.setMax((int) finalTime);

			// Returning false lets the SeekBar still handle the touch and move its thumb.
			seekbar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					seekChange(v);
					return false;
				}
			});

			// Whole minutes come from the duration, and the remainder gives the seconds: 125000 ms
			// gives 2 minutes and 125 − 120 = 5 seconds, shown as " / 02:05".
			totalTimeText
					.setText(String.format(
							Locale.getDefault(),
							" / %02d:%02d",
							TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
							TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes((long) finalTime))));

			currentTimeText.setText(String.format(Locale.getDefault(),
					"%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS.toSeconds((long) startTime)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes((long) startTime))));
		

			seekbar.setProgress((int) startTime);
			// This runnable reposts itself every 100 ms until onDestroy. It is started only after
			// the player is prepared, so run() always has a player.
			myHandler.postDelayed(UpdateSongTime, 100);
			// These buttons change state only when the audio loaded without error.
			secondButton.setEnabled(true);
			thirdButton.setEnabled(false);

		} catch (IOException ex) {
			ex.printStackTrace();
			Log.d("myError", ex.toString());

			llStepAudio.setVisibility(View.GONE);
		}

		try {
			// A missing image hides the picture view. If the second open fails after this check
			// passed, onCreate returns early, so the WebView and the play listener below are never
			// set up.
			mg.open(StepImage).close();

			try {
				InputStream ims = getAssets().open(StepImage);
				Drawable d = Drawable.createFromStream(ims, null);

				// set image to ImageView
				ivStepImage.setImageDrawable(d);
				ims.close();
			} catch (IOException ex) {
				return;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			ivStepImage.setVisibility(View.GONE);
		}

		try {

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getAssets().open(StepContent)));

			StringBuilder sb = new StringBuilder();
			String mLine = reader.readLine();
			while (mLine != null) {
				sb.append(mLine); // process line
				mLine = reader.readLine();
			}

			reader.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		wvContent.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {

			}
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}
		});
		// The page loads straight from the assets path, so its relative links resolve inside the
		// same folder. Scripts in the page are allowed to run.
		wvContent.getSettings().setJavaScriptEnabled(true);
		wvContent.loadUrl("file:///android_asset/" + StepContent);

		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				try {

					// The icon always shows the action the next tap will take.
					if (mediaPlayer.isPlaying()) {
						// in this time mediaplayer is already playing and we
						// just want to pause it;
						// so we pause it and set the button image to play

						mediaPlayer.pause();

						play.setImageResource(R.drawable.btn_play);

					} else {

						play.setImageResource(R.drawable.btn_pause);

						// start playing and keep the seek bar updated
						mediaPlayer.start();
						// This starts a 1 s loop that runs alongside the 100 ms runnable. Each tap
						// that starts playback begins another loop, and each loop ends once
						// playback stops.
						startPlayProgressUpdater();
					}
				} catch (IllegalStateException e) {

					// Reached when the player is not in a state that allows isPlaying, start or
					// pause, for example after stop without a successful prepare.
					mediaPlayer.pause();

				}
			}
		});

	}

	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			// The bar and the mm:ss label are refreshed from the player position every 100 ms,
			// using the same minute and remainder split as the total time.
			startTime = mediaPlayer.getCurrentPosition();

			currentTimeText.setText(String.format(Locale.getDefault(),
					"%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS.toSeconds((long) startTime)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes((long) startTime))));

			seekbar.setProgress((int) (startTime));
			myHandler.postDelayed(this, 100);

		}
	};

	/**
	 * It reschedules itself only while playing, so the loop ends on pause or when the track
	 * completes.
	 */
	public void startPlayProgressUpdater() {
		seekbar.setProgress(mediaPlayer.getCurrentPosition());

		if (mediaPlayer.isPlaying()) {
			Runnable progressUpdate = new Runnable() {
				public void run() {
					startPlayProgressUpdater();
				}
			};
			myHandler.postDelayed(progressUpdate, 1000);

		}

	}

	/**
	 * Seeking happens only during playback. While paused, touching the bar moves the thumb but not
	 * the player.
	 */
	private void seekChange(View v) {
		if (mediaPlayer.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			mediaPlayer.seekTo(sb.getProgress());

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The step fields are saved to the "Details" prefs here and read back when this screen
		// resumes after the pause; a new screen keeps the fields of its own step.
		SharedPreferences settings = getSharedPreferences("Details", MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putString("StepTitle", StepName);
		editor.putString("StepNumber", StepNumber);
		editor.putString("StepImage", StepImage);
		editor.putString("StepAudio", StepAudio);
		editor.putString("StepDetails", StepContent);

		editor.commit();
		paused = true;

		try {
			// stop leaves the player in the Stopped state, where start is not allowed until
			// prepare runs again; onResume does that.
			mediaPlayer.stop();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences settings = getSharedPreferences("Details", MODE_PRIVATE);

		// The bar is reset to the start on resume, and the player that onPause stopped is
		// prepared again from the start so that play works.
		seekbar.setProgress(0);

		if (paused) {
			try {
				// prepare restarts the track from the beginning, which matches the bar being reset
				// to 0 above.
				mediaPlayer.prepare();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Keys that were never saved read back as null.
			StepName = settings.getString("StepTitle", null);
			StepNumber = settings.getString("StepNumber", null);
			StepImage = settings.getString("StepImage", null);
			StepAudio = settings.getString("StepAudio", null);
			StepContent = settings.getString("StepDetails", null);
		}

	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slidein, R.anim.slideout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback, so neither update loop runs against the
		// player released below.
		myHandler.removeCallbacksAndMessages(null);
		try {
			mediaPlayer.stop();
			mediaPlayer.release();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		finish();
		overridePendingTransition(R.anim.slidein, R.anim.slideout);
	}

}
