/*
 * Exercises the steps flow that the home buttons open: StepsActivity's list for a Hajj kind or the
 * help Q&A, and the StepDetails screen a row opens. It also follows that screen's audio player
 * through pause, resume and destroy. Each StepsActivity is built from the intent a real home
 * button started, so its extras match the app's. hostMedia makes every audio load as 65 s, which
 * is why the total time reads 01:05.
 */
package com.nortedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StepsTest {

	@Before
	public void mediaInfo() {
		Start.hostMedia();
	}

	/**
	 * Only "help" chooses the help button; any other string opens Tamattu.
	 */
	private StepsActivity steps(String button) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		(button.equals("help") ? home.btnHelp : home.btnHajjTarmathu).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(StepsActivity.class, intent).setup().get();
	}

	private View row(StepsActivity steps, int i) {
		// Builds a fresh row view from the adapter instead of reading the laid-out list, so rows
		// beyond the screen can be checked as well.
		return steps.lv.getAdapter().getView(i, null, steps.lv);
	}

	private TextView text(View v, int id) {
		return (TextView) v.findViewById(id);
	}

	/**
	 * Kept so that tests can drive StepDetails through pause, stop, restart and destroy after
	 * details returns it.
	 */
	private ActivityController<StepDetails> controller;

	private StepDetails details(StepsActivity steps, int i) {
		// Tapping a step's description starts StepDetails with the slidein2 enter animation; the
		// screen is then built from that intent and taken through setup.
		text(row(steps, i), R.id.tvStepDescription).performClick();
		Intent intent = shadowOf(steps).getNextStartedActivity();
		assertEquals(R.anim.slidein2, shadowOf(steps).getPendingTransitionEnterAnimationResourceId());
		controller = Robolectric.buildActivity(StepDetails.class, intent).setup();
		return controller.get();
	}

	@Test
	public void tamattuListsItsStepsAndTheDayHeadingOpensNothing() {
		StepsActivity steps = steps("tamattu");
		assertEquals("ஹஜ் தமத்துவ்", steps.Heading.getText().toString());
		// Four rows, of which row 0 is a day heading.
		assertEquals(4, steps.lv.getAdapter().getCount());

		View heading = row(steps, 0);
		assertEquals("துல்ஹஜ் நாள் 8", text(heading, R.id.tvStepDescription).getText().toString());
		// Heading rows get a fixed background color, and tapping either of their texts opens
		// nothing.
		assertEquals(0xffffce89, ((ColorDrawable) text(heading, R.id.tvStepDescription).getBackground()).getColor());
		text(heading, R.id.tvStepDescription).performClick();
		text(heading, R.id.tvStepNumber).performClick();
		assertNull(shadowOf(steps).getNextStartedActivity());

		View step = row(steps, 1);
		// Row 1 shows step number 2, and tapping its number also opens the details.
		assertEquals("2", text(step, R.id.tvStepNumber).getText().toString());
		assertEquals("Ihram for Hajj and Mina", text(step, R.id.tvStepDescription).getText().toString());
		text(step, R.id.tvStepNumber).performClick();
		Intent open = shadowOf(steps).getNextStartedActivity();
		assertEquals(StepDetails.class.getName(), open.getComponent().getClassName());
		// The StepNumber extra "2/02" is the same folder that assets/2/02/content.html is later
		// loaded from.
		assertEquals("2/02", open.getStringExtra("StepNumber"));
	}

	@Test
	public void helpModeDropsTheTitlePrefixAndLabelsRowsQa() {
		StepsActivity steps = steps("help");
		View first = row(steps, 0);
		// In help mode the description carries no title prefix, and the first row's label reads
		// "QA 1".
		assertEquals("Can a woman wear her usual clothes in ihram?", text(first, R.id.tvStepDescription).getText().toString());
		assertEquals("QA 1", text(first, R.id.tvStep).getText().toString());
	}

	@Test
	public void missingExtrasThrow() {
		// Either missing extra makes setup throw IllegalArgumentException. The AssertionError
		// inside try is not caught, because only IllegalArgumentException is.
		for (Intent intent : new Intent[] { new Intent().putExtra("StepName", "x"), new Intent().putExtra("Step", "2") }) {
			try {
				Robolectric.buildActivity(StepsActivity.class, intent).setup();
				throw new AssertionError("no exception for " + intent.getExtras());
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void stepDetailsShowsTheStepAndPlaysItsAudio() {
		StepDetails step = details(steps("tamattu"), 1);
		// Step 02 has a name, an image, an HTML page from assets and audio; the total " / 01:05"
		// comes from the 65000 ms duration.
		assertEquals("Ihram for Hajj and Mina", step.tvStepName.getText().toString());
		assertEquals("02", step.tvStepNumber.getText().toString());
		assertEquals(View.VISIBLE, step.ivStepImage.getVisibility());
		assertTrue(step.ivStepImage.getDrawable() != null);
		assertEquals("file:///android_asset/2/02/content.html", shadowOf(step.wvContent).getLastLoadedUrl());
		assertEquals(View.VISIBLE, step.llStepAudio.getVisibility());
		assertEquals(" / 01:05", step.totalTimeText.getText().toString());

		step.play.performClick();
		assertEquals(R.drawable.btn_pause, shadowOf(step.play.getDrawable()).getCreatedFromResId());
		SeekBar bar = (SeekBar) step.findViewById(R.id.seekBar);
		// After the progress is set to 30000 ms and the bar is touched, 100 ms of main-looper time
		// lets the current time refresh to 00:30.
		bar.setProgress(30000);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("00:30", step.currentTimeText.getText().toString());
		step.play.performClick();
		assertEquals(R.drawable.btn_play, shadowOf(step.play.getDrawable()).getCreatedFromResId());

		// Back uses the slidein enter animation, and pausing saves the current StepNumber in the
		// "Details" preferences.
		step.onBackPressed();
		assertEquals(R.anim.slidein, shadowOf(step).getPendingTransitionEnterAnimationResourceId());
		controller.pause();
		assertEquals("2/02", step.getSharedPreferences("Details", 0).getString("StepNumber", null));
	}

	@Test
	public void playWorksAfterComingBackAndLeavingFreesThePlayer() {
		StepDetails step = details(steps("tamattu"), 1);
		MediaPlayer player = ReflectionHelpers.getField(step, "mediaPlayer");
		// With ASSERT the shadow player fails any call made in a wrong state, so the play after
		// restart passes only if no such call happens.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); // as a phone does
		step.play.performClick();
		// Leaves the screen and comes back without destroying it.
		controller.pause().stop().restart().resume();
		step.play.performClick();
		assertTrue(player.isPlaying());

		controller.pause().stop().destroy();
		// Destroying the screen releases the player, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// One more second runs to show that nothing still polls the released player; a late update
		// would hit it in END and fail the ASSERT.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bar is no longer polled
	}

	@Test
	public void lastStepBadgeIsNAndAStepWithoutMediaHidesThem() {
		// Row 3, the last step, shows "n" instead of a number.
		assertEquals("n", details(steps("tamattu"), 3).tvStepNumber.getText().toString());
		StepDetails qa = details(steps("help"), 0);
		// The first help entry has no audio or image, so both are GONE, while its page still loads
		// from assets/5/01.
		assertEquals(View.GONE, qa.llStepAudio.getVisibility());
		assertEquals(View.GONE, qa.ivStepImage.getVisibility());
		assertEquals("file:///android_asset/5/01/content.html", shadowOf(qa.wvContent).getLastLoadedUrl());
	}
}
