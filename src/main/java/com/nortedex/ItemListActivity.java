/*
 * Loads every stored item once and mirrors the items as pairs for the drag list. It hands both the
 * pairs and the entity list to ItemAdapter, which keeps them in step. Drag ends and the Add button
 * are forwarded to the adapter, so reordering, saving and adding all happen there.
 */
package com.nortedex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The packing checklist: the stored items in a drag list, reordered by their handle, and an Add
 * button.
 */
public class ItemListActivity extends Activity {

	DragListView dragListView;
	Button btnAdd;
	ItemAdapter adapter;
	/**
	 * The same list instance the adapter receives; tests read it to see adds, edits, deletes and
	 * the new order.
	 */
	List<ItemEntity> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_list);

		dragListView = (DragListView) findViewById(R.id.dragListView);
		btnAdd = (Button) findViewById(R.id.btnAdd);

		// The pairs are built as ItemAdapter.updateList builds them: (index, name).
		items = new DatabaseHandler(this).getAllItems();
		// The index becomes the pair's Long id, so ids run 0 to n-1 in load order, e.g. the third
		// stored item gets id 2.
		ArrayList<Pair<Long, String>> list = new ArrayList<Pair<Long, String>>();
		for (int i = 0; i < items.size(); i++) {
			list.add(new Pair<Long, String>((long) i, items.get(i).getName()));
		}

		// R.id.handle names the view in each checklist_item row that drags start from.
		adapter = new ItemAdapter(list, R.layout.checklist_item, R.id.handle, false, items, this);
		dragListView.setLayoutManager(new LinearLayoutManager(this));
		dragListView.setAdapter(adapter, true);
		dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
			@Override
			public void onItemDragEnded(int fromPosition, int toPosition) {
				// Forwarded so the adapter can move the entity in items to match;
				// ItemListActivityTest checks that the names in items follow the dragged order.
				adapter.onItemDragEnded(fromPosition, toPosition);
			}
		});

		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh entity with position -1 opens the dialog titled "Add Item" in
				// ItemListActivityTest, where an empty entry is refused with a toast.
				adapter.showEnterDialog(false, new ItemEntity(), -1);
			}
		});
	}
}
