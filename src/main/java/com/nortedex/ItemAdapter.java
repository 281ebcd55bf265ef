/*
 * Shows a draggable checklist on top of draglistview's DragItemAdapter, using two lists that must
 * stay index-aligned. The library's mItemList of (id, name) pairs drives what is displayed and the
 * stable ids, while itemList holds the matching ItemEntity records from DatabaseHandler. Ticking a
 * checkbox writes to the database straight away. Add, edit and delete change the database first,
 * then update itemList, then rebuild mItemList through updateList and call notifyDataSetChanged.
 * onItemDragEnded repeats a move in itemList but writes nothing to the database.
 */
package com.nortedex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
class ItemAdapter extends DragItemAdapter<Pair<Long, String>, ItemAdapter.ViewHolder> {

    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    private DatabaseHandler db;
    // These stay -1 until the first onItemDragEnded call and hold only the most recent drag.
    private int endpos = -1;
    private int startpos = -1;
    private List<ItemEntity> itemList;
    ItemEntity item;
    Context context;
    // pos and item are overwritten by every bind and every getUniqueItemId call, so they only
    // reflect the last call.
    private int pos;

    ItemAdapter(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress, List<ItemEntity> _itemList, Context ctx) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        itemList = _itemList;
        // Stable ids come from getUniqueItemId, which uses each pair's first value.
        setHasStableIds(true);
        setItemList(list);
        context = ctx;
        db = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public ItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        pos = position;
        item = itemList.get(pos);
        // setChecked fires the ViewHolder's checked-change listener whenever the state changes, so
        // binding can also write that state back to the database.
        holder.mCheckbox.setChecked(item.getIsChecked());
        String text = mItemList.get(position).second;
        holder.mText.setText(text);

        holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reads getAdapterPosition when the click happens rather than the bound position,
                // so the dialog acts on the row's current index.
                showDialog(itemList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                return true;
            }
        });

        holder.itemView.setTag(mItemList.get(position));
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView mText;
        LinearLayout ll;
        CheckBox mCheckbox;

        ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mText = itemView.findViewById(R.id.text);
            ll = itemView.findViewById(R.id.item_layout);
            mCheckbox = itemView.findViewById(R.id.checkBox);
            // Registered once per holder. It finds the entity through getAdapterPosition at event
            // time, keeps the stored position string, and writes "true" or "false" in the form
            // DatabaseHandler parses.
            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        itemList.get(getAdapterPosition()).setIsChecked(true);
                        db.updateItem(itemList.get(getAdapterPosition()).getId(), itemList.get(getAdapterPosition()).getName(),
                                itemList.get(getAdapterPosition()).getPosition(), "true");
                    } else {
                        itemList.get(getAdapterPosition()).setIsChecked(false);
                        db.updateItem(itemList.get(getAdapterPosition()).getId(), itemList.get(getAdapterPosition()).getName(),
                                itemList.get(getAdapterPosition()).getPosition(), "false");
                    }
                }
            });
        }
    }

    @Override
    public long getUniqueItemId(int position) {
        pos = position;
        // After updateList these ids are list indexes 0 to n-1, not database ids.
        return mItemList.get(position).first;
    }

    public void onItemDragEnded(int _startpos, int _endpos) {
        endpos = _endpos;
        startpos = _startpos;
        modifyList();
    }

    // Removes the item and then inserts it at endpos. For example, [A,B,C] dragged from 0 to 2
    // becomes [B,C] and then [B,C,A].
    private void modifyList() {
        ItemEntity item = itemList.get(startpos);
        itemList.remove(startpos);
        itemList.add(endpos, item);
    }

    private void showDialog(final ItemEntity item, final int _pos) {
        // Index 0 means Edit and index 1 means Delete, matching the which value the click handler
        // checks.
        CharSequence[] options = {"Edit", "Delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Options");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    dialog.dismiss();
                    showEnterDialog(true, item, _pos);
                } else {

                    // The lists change only if a database row was actually deleted.
                    if (db.deleteItemByID(item.getId())) {
                        itemList.remove(_pos);
                        updateList();
                        notifyDataSetChanged();
                    }

                }
            }
        });

        builder.show();

    }

    // Rebuilds the pairs with the list index as their id. For example, deleting the middle of
    // three items leaves ids 0 and 1, kept in the same order as itemList.
    private void updateList() {
        mItemList.clear();
        for (int i = 0; i < itemList.size(); i++) {
            mItemList.add(new Pair<Long, String>((long) i, itemList.get(i).getName()));
        }
    }

    // fromEdit selects between updating the row at _pos and appending a new row, and when editing,
    // item supplies the current name and checked state.
    void showEnterDialog(final boolean fromEdit, final ItemEntity item, final int _pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText input = new EditText(context);
        builder.setTitle("Add Item");
        input.setHint("Enter item here");
        if (fromEdit) {
            builder.setTitle("Edit Item");
            input.setHint("Enter item here");
            input.setText(item.getName());
        }
        builder.setView(input);
        // Set up the buttons
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an empty field is rejected, so text made only of spaces is still saved.
                if (!(input.getText().toString().equalsIgnoreCase(""))) {

                    if (fromEdit) {
                        // The edit writes "-1" as the stored position, but the in-memory entity
                        // keeps its old position string.
                        if (db.updateItem(item.getId(), input.getText().toString(), "-1", String.valueOf(item.getIsChecked()))) {
                            itemList.get(_pos).setIsChecked(item.getIsChecked());
                            itemList.get(_pos).setName(input.getText().toString());
                            updateList();
                            notifyDataSetChanged();
                        }
                    } else {
                        // If the insert fails, insert returns -1, so the new entity's id becomes
                        // "-1". The entity is appended to the end of itemList.
                        long id = db.insertItem(input.getText().toString(), "-1", String.valueOf(item.getIsChecked()));

                        ItemEntity _item = new ItemEntity();
                        _item.setName(input.getText().toString());
                        _item.setPosition("-1");
                        _item.setIsChecked(false);
                        _item.setId(String.valueOf(id));
                        itemList.add(_item);
                        updateList();
                        notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, "Please enter a value", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancel closes the dialog without touching the database or the lists.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        builder.show();
    }
}
