/*
 * Runs the checklist screen end to end. It reaches ItemListActivity by pressing the list button on
 * MainActivity, whose first start seeds 22 items. It then checks rows, checkboxes, dragging, the
 * long-press menu and the Add dialog against both the screen and DatabaseHandler. Each test begins
 * from the freshly seeded store, and open can be called twice in one test to see what a new screen
 * loads from storage.
 */
package com.nortedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

	/**
	 * Going through MainActivity makes it seed the items, and ItemListActivity is built from the
	 * exact intent that home started. Idling lets the RecyclerView lay out its rows so that row
	 * can find their view holders.
	 */
	private ItemListActivity open() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.btnList.performClick();
		ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private View row(ItemListActivity list, int position) {
		// findViewHolderForAdapterPosition returns null for a row that is not bound, which would
		// make callers throw, so only rows near the top are used.
		return list.dragListView.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
	}

	private List<String> names(ItemListActivity list) {
		List<String> names = new ArrayList<String>();
		for (ItemEntity item : list.items) {
			names.add(item.getName());
		}
		return names;
	}

	@Test
	public void listsTheSeededItemsAndKeepsTheirChecks() {
		ItemListActivity list = open();
		// 22 is the number of seeded items.
		assertEquals(22, list.dragListView.getAdapter().getItemCount());
		assertEquals("Passport, Tickets", ((TextView) row(list, 1).findViewById(R.id.text)).getText().toString());
		row(list, 1).findViewById(R.id.checkBox).performClick();
		// Tapping the checkbox writes through to storage at once, before any other action.
		assertTrue(new DatabaseHandler(list).getItemById(list.items.get(1).getId()).getIsChecked());

		// A second screen reloads from storage: row 1 comes back checked and row 0 stays
		// unchecked.
		ItemListActivity again = open();
		assertTrue(((CheckBox) row(again, 1).findViewById(R.id.checkBox)).isChecked());
		assertFalse(((CheckBox) row(again, 0).findViewById(R.id.checkBox)).isChecked());
	}

	/**
	 * Builds one touch event at (x, y) in the DragListView's own coordinates and recycles it after
	 * dispatch.
	 */
	private void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void draggingByTheHandleReordersTheItems() {
		ItemListActivity list = open();
		List<String> before = names(list);
		View first = row(list, 0);
		View handle = first.findViewById(R.id.handle);
		// Takes the centre of the handle's width and of the first row's height in list
		// coordinates; this hits the handle only while the handle sits at the row's left edge.
		float x = handle.getWidth() / 2f;
		float y = first.getHeight() / 2f;
		touch(list.dragListView, MotionEvent.ACTION_DOWN, x, y);
		// Ten moves of a quarter row each carry the drag 2.5 rows down, e.g. with 100 px rows from
		// y 50 to y 300, so the old second item ends on top.
		for (int i = 1; i <= 10; i++) {
			touch(list.dragListView, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() * 0.25f);
		}
		touch(list.dragListView, MotionEvent.ACTION_UP, x, y + 2.5f * first.getHeight());
		shadowOf(Looper.getMainLooper()).idle();

		List<String> rows = new ArrayList<String>();
		for (Object pair : list.dragListView.getAdapter().getItemList()) {
			rows.add(((Pair<Long, String>) pair).second);
		}
		// The item that was second is now first.
		assertEquals(before.get(1), rows.get(0));
		// After the drop the adapter's pair list and the activity's entity list must agree name
		// for name.
		assertEquals(rows, names(list));
	}

	/**
	 * Types into the newest alert dialog's view, which is its EditText, and presses the positive
	 * button. Idling lets the resulting save and list update run.
	 */
	private void enter(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Long-pressing a row's item_layout opens an "Options" list; the tests use option 0 to edit
	 * and option 1 to delete.
	 */
	private void longPress(ItemListActivity list, int position, int option) {
		row(list, position).findViewById(R.id.item_layout).performLongClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Options", shadowOf(options).getTitle().toString());
		shadowOf(options).clickOnItem(option);
	}

	@Test
	public void longPressEditsAndDeletesThePressedRow() {
		ItemListActivity list = open();
		DatabaseHandler db = new DatabaseHandler(list);
		// The id is taken before editing, so the same row can be looked up after its name changes
		// and after it is deleted.
		String umbrellaId = list.items.get(3).getId();

		longPress(list, 3, 0);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Edit Item", shadowOf(edit).getTitle().toString());
		// The edit dialog is prefilled with the current name; row 3 of the seed is Umbrella.
		assertEquals("Umbrella", ((EditText) shadowOf(edit).getView()).getText().toString());
		enter("Big umbrella");
		assertEquals("Big umbrella", db.getItemById(umbrellaId).getName());
		// The edit changes both storage and the in-memory list at the same index.
		assertEquals("Big umbrella", list.items.get(3).getName());

		longPress(list, 3, 1);
		assertNull(db.getItemById(umbrellaId));
		// Deleting leaves 21 of the 22 items, and the next seeded item, Used Chappals, shifts up
		// to index 3.
		assertEquals(21, list.items.size());
		assertEquals("Used Chappals", list.items.get(3).getName());
	}

	@Test
	public void addStoresANewUncheckedItemAndRefusesAnEmptyOne() {
		ItemListActivity list = open();
		list.btnAdd.performClick();
		assertEquals("Add Item", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// An empty entry shows a toast and stores nothing, so the count stays 22.
		enter("");
		assertEquals("Please enter a value", ShadowToast.getTextOfLatestToast());
		assertEquals(22, list.items.size());

		list.btnAdd.performClick();
		enter("Sunscreen");
		// The new item is appended at index 22 and stored unchecked, and the adapter shows it as
		// the 23rd row.
		assertEquals(23, list.items.size());
		ItemEntity added = new DatabaseHandler(list).getItemById(list.items.get(22).getId());
		assertEquals("Sunscreen", added.getName());
		assertFalse(added.getIsChecked());
		assertEquals(23, list.dragListView.getAdapter().getItemCount());
	}
}
