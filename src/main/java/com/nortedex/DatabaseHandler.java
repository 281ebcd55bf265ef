/*
 * SQLite helper for a single "item" table, where each row holds a name, a position and a checked
 * flag, all stored as TEXT under an autoincrement id. Each write method opens the writable
 * database, makes one change and returns a success value. The read methods turn rows into
 * ItemEntity objects, and only a stored string equal to "true" in any case reads as checked.
 * Raising DATABASE_VERSION triggers onUpgrade, which drops and recreates the table and loses every
 * row.
 */
package com.nortedex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "HajjAppdb";

	Context ctx;

	// table name
	public static String TABLE_ITEM = "item";

	// column names

	private static final String ITEM_ID = "item_id";
	private static final String ITEM_NAME = "item_name";
	private static final String ITEM_POSITION = "item_position";
	private static final String ITEM_IS_CHECKED = "item_ischecked";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT means SQLite never reuses the id of a deleted row. Callers store position
		// as a string such as "-1" and the checked flag as "true" or "false".
		db.execSQL("CREATE TABLE '" + TABLE_ITEM + "' (" + ITEM_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + ITEM_NAME + " TEXT,"
				+ ITEM_POSITION + " TEXT," + ITEM_IS_CHECKED + " TEXT" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table whatever the old and new versions are, so every upgrade starts empty.
		db.execSQL("DROP TABLE  IF EXISTS '" + TABLE_ITEM + "'");
		onCreate(db);
	}
	
	public long insertItem(String name, String pos, String ischecked) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(ITEM_NAME, name);
		cv.put(ITEM_IS_CHECKED, ischecked);
		cv.put(ITEM_POSITION, pos);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
		long i = db.insert(TABLE_ITEM, null, cv);
		db.close();
		return i;
	}

	public boolean updateItem(String id, String name, String pos, String ischecked) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(ITEM_NAME, name);
		cv.put(ITEM_IS_CHECKED, ischecked);
		cv.put(ITEM_POSITION, pos);
		// The id is bound as a parameter, and the result is true only when a row with that id was
		// changed.
		return db.update(TABLE_ITEM, cv, ITEM_ID
				+ "=?", new String[] { id }) > 0;
	}
	
	public void clearItems() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row.
		db.delete(TABLE_ITEM, null, null);
		db.close();
	}
	
	public boolean deleteItemByID(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns false for an id that does not exist.
		boolean res = db.delete(TABLE_ITEM , ITEM_ID + "=?", new String[] { id }) > 0;
		db.close();
		return res;
	}
	
	/**
	 * Returns null when no row matches. Because item_id is the primary key the loop runs at most
	 * once, and the id is copied from the argument rather than read from the column.
	 */
	public ItemEntity getItemById(String id)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		
		String query = "SELECT * FROM " + TABLE_ITEM  +" WHERE "+ITEM_ID+" = ?"
				+ " ;";
		Cursor cursor = null;
		ItemEntity item = null;
		cursor = db.rawQuery(query, new String[] { id });
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							String name = cursor.getString(cursor
									.getColumnIndex(ITEM_NAME));
							String pos = cursor.getString(cursor
									.getColumnIndex(ITEM_POSITION));
							String ischecked = cursor.getString(cursor
									.getColumnIndex(ITEM_IS_CHECKED));

							item = new ItemEntity();
							item.setName(name);
							// parseBoolean gives false for null and for any text other than "true"
							// in any case.
							item.setIsChecked(Boolean.parseBoolean(ischecked));
							item.setPosition(pos);
							item.setId(id);

						} while (cursor.moveToNext());
					}

				}

				db.close();
				cursor.close();
		}
			else
			{
				cursor.close();
				db.close();
				return null;
			}
		}
		else
		{
			return null;
		}

		return item;
	}
	
	/**
	 * Returns an empty list, never null, when the table is empty. The query has no ORDER BY, so
	 * the stored position column plays no part in the order.
	 */
	public List<ItemEntity> getAllItems() {
		List<ItemEntity> items = new ArrayList<ItemEntity>();
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "SELECT * FROM " + TABLE_ITEM + " ;";
		Cursor cursor = null;

		cursor = db.rawQuery(query, null);
		if (cursor != null) {

			if (cursor.getCount() != 0) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {

							long id = cursor.getLong(cursor
									.getColumnIndex(ITEM_ID));
							String name = cursor.getString(cursor
									.getColumnIndex(ITEM_NAME));
							String pos = cursor.getString(cursor
									.getColumnIndex(ITEM_POSITION));
							String ischecked = cursor.getString(cursor
									.getColumnIndex(ITEM_IS_CHECKED));

							ItemEntity item = new ItemEntity();
							item.setName(name);
							item.setIsChecked(Boolean.parseBoolean(ischecked));
							item.setPosition(pos);
							// The numeric id is turned into a String to match ItemEntity's id type
							// and the String id arguments of the other methods.
							item.setId(String.valueOf(id));

							items.add(item);

						} while (cursor.moveToNext());
					}

				}

				db.close();
				cursor.close();
		}
			else
			{
				cursor.close();
				db.close();
				return items;
			}
		}
		else
		{
			return items;
		}

		return items;
	}
}
