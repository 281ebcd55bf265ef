/*
 * Checks MainActivity from the outside. It covers the one-time seeding of the checklist, keyed on
 * SharedPrefsHelper's first-time flag, and the optional "toast" extra. It covers the Others
 * button, which swaps the ayah text for the other Hajj buttons, and the screen and extras each
 * button starts. It ends by opening the three screens the home page reaches and checking what they
 * show or start.
 */
package com.nortedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Counts the stored rows through a new DatabaseHandler, so it sees what MainActivity wrote.
	 */
	private int storedItems() {
		return new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllItems().size();
	}

	@Test
	public void firstStartSeedsTheChecklistOnceUntilPrefsAreCleared() {
		start(null);
		assertEquals(22, storedItems());
		// The second start finds the first-time flag cleared and adds nothing.
		start(null);
		assertEquals(22, storedItems());
		SharedPrefsHelper.clearSharedPrefs(RuntimeEnvironment.getApplication());
		// Clearing the prefs makes the next start seed again without removing the existing rows,
		// so 22 becomes 44.
		start(null);
		assertEquals(44, storedItems());
	}

	@Test
	public void toastExtraShowsOnlyWithTwoOrMoreCharacters() {
		// A one-character toast and a missing extra both show nothing.
		start(new Intent().putExtra("toast", "x"));
		assertNull(ShadowToast.getLatestToast());
		start(new Intent());
		assertNull(ShadowToast.getLatestToast());
		// "Saved" has two or more characters, so it is shown.
		start(new Intent().putExtra("toast", "Saved"));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void othersSwapsTheAyahForTheOtherKindsAndBack() {
		MainActivity home = start(null);
		// Others hides the ayah and shows Kiran, Ifraad and What to choose; a second press
		// reverses it.
		home.btnHajjOthers.performClick();
		assertEquals(View.GONE, home.txtQuranAyath.getVisibility());
		assertEquals(View.VISIBLE, home.btnHajjKiran.getVisibility());
		assertEquals(View.VISIBLE, home.btnHajjIfraad.getVisibility());
		assertEquals(View.VISIBLE, home.btnHajjWhatToChoose.getVisibility());
		home.btnHajjOthers.performClick();
		assertEquals(View.VISIBLE, home.txtQuranAyath.getVisibility());
		assertEquals(View.GONE, home.btnHajjKiran.getVisibility());
	}

	/**
	 * Clicks the button and asserts that the next started activity is exactly this screen, then
	 * returns the intent for further checks. Each started intent is consumed, so presses must be
	 * checked in the order they happen.
	 */
	private Intent press(MainActivity home, View button, Class<?> screen) {
		button.performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Every steps button starts StepsActivity. The buttons differ only in the Step and StepName
	 * extras and in Gen.IsHelp, which is checked after each press because the last button pressed
	 * sets it.
	 */
	private void assertSteps(MainActivity home, View button, String step, String name, boolean help) {
		Intent started = press(home, button, StepsActivity.class);
		assertEquals(step, started.getStringExtra("Step"));
		assertEquals(name, started.getStringExtra("StepName"));
		assertEquals(help, Gen.IsHelp);
	}

	@Test
	public void eachButtonOpensItsScreenWithItsExtras() {
		MainActivity home = start(null);
		// Others is pressed first, as a person must do before the Ifraad, Kiran and What to choose
		// buttons are shown.
		home.btnHajjOthers.performClick();
		// Help opens step "5", and only help sets Gen.IsHelp to true.
		assertSteps(home, home.btnHelp, "5", "சந்தேகங்கள்", true);
		assertSteps(home, home.btnUmrah, "1", "Sewing Manual", false);
		assertSteps(home, home.btnHajjTarmathu, "2", "ஹஜ் தமத்துவ்", false);
		assertSteps(home, home.btnHajjIfraad, "3", "ஹஜ் இஃப்ராத்", false);
		assertSteps(home, home.btnHajjKiran, "4", "ஹஜ் கிரான்", false);
		press(home, home.btnList, ItemListActivity.class);
		press(home, home.btnVideo, VideoActivity.class);
		press(home, home.btnmore, BeforeRatingActivity.class);
		press(home, home.btnHajjWhatToChoose, WhatChooseActivity.class);
	}

	/**
	 * Picks the home button for each of the three screens; any other class falls through to What
	 * to choose. It then builds that screen from the intent the press started.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		MainActivity home = start(null);
		home.btnHajjOthers.performClick();
		View button = screen == VideoActivity.class ? home.btnVideo
				: screen == BeforeRatingActivity.class ? home.btnmore : home.btnHajjWhatToChoose;
		return Robolectric.buildActivity(screen, press(home, button, screen)).setup().get();
	}

	@Test
	public void theNewScreensShowTheirContent() {
		// Start.shown lists the screen's visible texts in order; the joined text is also the
		// assertion message, so a failure prints what the screen showed.
		String text = String.join("\n", Start.shown(open(WhatChooseActivity.class).getWindow().getDecorView()));
		assertTrue(text, text.contains("Which Hajj to choose") && text.contains("Tamattu:")
				&& text.contains("Ifraad:") && text.contains("Kiran:"));

		VideoView video = open(VideoActivity.class).videoView;
		// The URI carries the raw resource's numeric id, so it is compared against R.raw.video
		// rather than a file name.
		assertEquals("android.resource://com.nortedex/" + R.raw.video, shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());

		BeforeRatingActivity rating = open(BeforeRatingActivity.class);
		rating.btnRate.performClick();
		// The rate button starts a view intent on the store URI for this package.
		Intent store = shadowOf(rating).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.nortedex"), store.getData());
	}
}
