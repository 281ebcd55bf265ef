/*
 * Opens the launcher screen, prints it as text lines, and then replays the steps from the press
 * system property. The field screen holds the current activity; open replaces it whenever a step
 * starts another activity, and root prefers a showing dialog over it. find, shown and line share
 * one view-to-text rule, so a word printed on screen is exactly what a step must name. Other tests
 * reuse hostMedia and shown.
 */
package com.nortedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): Robolectric stands in for the phone. It starts the launcher activity that
 * the manifest names and prints what its screen shows: texts as they are, buttons as [word],
 * checkboxes as [ ] or [x], images as &lt;name&gt;, pages and videos by their address.
 * Run it with: mvn -q test -Dtest=Start
 * With -Dpress="a;b;..." it then does what a person would, one step at a time, and prints the
 * screen after each: a word presses what shows it, "long:word" long-presses it, "check:word"
 * taps the checkbox beside it, and "type:text" types into the open dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that whole lists show
public class Start {

	/**
	 * The activity now on top in this walk; print and root read it, and press replaces it when a
	 * step starts an activity.
	 */
	private Activity screen;

	@Test
	public void start() throws Exception {
		hostMedia();
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the walk begins on whatever
		// activity the manifest marks as launcher.
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		print();
		// An unset property splits into one empty string, which isEmpty skips; "a;;b" likewise
		// skips the empty middle step.
		for (String press : System.getProperty("press", "").split(";")) {
			if (!press.isEmpty()) {
				press(press);
			}
		}
	}

	/** Host setting: Robolectric's MediaPlayer plays any data source as 65 s of audio. */
	public static void hostMedia() {
		// Every data source gets a duration of 65000 ms and no preparation delay, so players
		// prepare without real files and show 01:05.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(65000, 0));
	}

	private void open(Intent intent) throws ClassNotFoundException {
		// The class named in the intent's component is loaded reflectively, so any started
		// activity can be built and taken through setup.
		screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest dialog, so isShowing decides whether the dialog or
		// the screen is on top.
		return (dialog != null && dialog.isShowing() ? dialog.getWindow() : screen.getWindow()).getDecorView();
	}

	private void press(String press) throws ClassNotFoundException {
		// Strips one known prefix, e.g. "long:Umbrella" becomes "Umbrella"; a word without a
		// prefix stays as it is.
		String word = press.replaceFirst("^(long|check|type):", "");
		// Remembers the toast from before the step, so that only a toast the step itself raised is
		// printed.
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (press.startsWith("type:")) {
			// type: fills the first shown EditText in the top window; pressing the dialog's button
			// must be a separate step.
			find(root(), EditText.class, null).setText(word);
		} else {
			View view = find(root(), View.class, word);
			if (press.startsWith("check:")) {
				// check: searches from the found view's parent, so the checkbox must sit beside
				// the labelled view or under one of its siblings.
				find((View) view.getParent(), CheckBox.class, null).performClick();
			} else if (press.startsWith("long:")) {
				// Climbs to the first long-clickable ancestor, e.g. from a row's text up to its
				// item_layout.
				while (!view.isLongClickable()) {
					view = (View) view.getParent();
				}
				view.performLongClick();
			} else {
				// Climbs to a clickable ancestor but stops at a child of an AbsListView, because
				// such rows are clicked through the list instead.
				while (!view.isClickable() && !(view.getParent() instanceof AbsListView)) {
					view = (View) view.getParent();
				}
				if (view.isClickable()) {
					view.performClick();
				} else {
					AbsListView list = (AbsListView) view.getParent();
					// performItemClick fires the list's item click listener with the row's
					// position, as a tap on a ListView row would.
					list.performItemClick(view, list.getPositionForView(view), 0);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("\n== " + press);
		// Prints the toast only when the latest toast text changed during this step.
		if (ShadowToast.getTextOfLatestToast() != toast) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent next = shadowOf(screen).getNextStartedActivity();
		// An intent without a component, such as the market link, cannot be opened here, so only
		// its data is printed; an intent with a component becomes the new screen.
		if (next != null && next.getComponent() == null) {
			System.out.println("opens: " + next.getData());
		} else if (next != null) {
			open(next);
		}
		print();
	}

	private void print() {
		System.out.println("-- " + screen.getClass().getSimpleName());
		for (String line : shown(root())) {
			System.out.println(line);
		}
	}

	/** The innermost shown view of this type under view, with this word when one is given. */
	private static <T extends View> T find(View view, Class<T> type, String word) {
		// Children are searched depth-first before the view itself, so the innermost match wins
		// over a containing view; hidden groups are not entered.
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, word);
				if (found != null) {
					return found;
				}
			}
		}
		String line = view.getVisibility() == View.VISIBLE ? line(view) : null;
		// The regex removes the [ ] or < > that line adds, so "[Add]" matches the word Add and
		// "<name>" matches name; plain text must equal the word exactly.
		if (type.isInstance(view) && (word == null
				|| line != null && line.replaceAll("^[\\[<](.*)[\\]>]$", "$1").equals(word))) {
			return type.cast(view);
		}
		// Reaching the window's root without a match means the whole window was searched, so the
		// step fails here instead of returning null.
		if (view.getRootView() == view) {
			throw new IllegalArgumentException("Nothing on the screen shows " + word);
		}
		return null;
	}

	/** The texts, button words, checkboxes, images and pages that a person sees under view, in screen order. */
	static List<String> shown(View view) {
		List<String> lines = new ArrayList<String>();
		// A hidden view hides its whole subtree, so nothing under it is listed.
		if (view.getVisibility() != View.VISIBLE) {
			return lines;
		}
		// A view's own line comes before its children's lines, which keeps the list in top-down
		// screen order.
		String line = line(view);
		if (line != null) {
			lines.add(line);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lines.addAll(shown(((ViewGroup) view).getChildAt(i)));
			}
		}
		return lines;
	}

	/** What this view itself shows, or null. */
	private static String line(View view) {
		if (view instanceof CheckBox) {
			// Checked first because CheckBox is also a Button and a TextView; otherwise it would
			// print as its label in brackets.
			return ((CheckBox) view).isChecked() ? "[x]" : "[ ]";
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			// The brackets mark buttons apart from plain text, and find strips them when matching
			// a word.
			return view instanceof Button ? "[" + text + "]" : text;
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// Only drawables created from a resource have an id above zero; any other image prints
			// nothing.
			int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			return id > 0 ? "<" + view.getResources().getResourceEntryName(id) + ">" : null;
		} else if (view instanceof WebView) {
			return "page: " + shadowOf((WebView) view).getLastLoadedUrl();
		} else if (view instanceof VideoView) {
			return "video: " + shadowOf((VideoView) view).getVideoURIString();
		}
		return null;
	}
}
