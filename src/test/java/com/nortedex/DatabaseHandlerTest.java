/*
 * Walks DatabaseHandler through one item's lifecycle on a fresh Robolectric database: insert, read
 * all and by id, update, delete and clear. The checks pin the text-typed contract: ids and
 * positions go in and come out as strings, and the checked flag is passed as "true" or "false" and
 * read back as a boolean. Misses return null or false instead of throwing.
 */
package com.nortedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	@Test
	public void storesReadsUpdatesAndDeletesItems() {
		assertTrue(db.getAllItems().isEmpty());
		long first = db.insertItem("Umbrella", "-1", "false");
		long second = db.insertItem("Cash", "3", "true");
		// insertItem returns the new row id; the ids grow, and getAllItems lists the rows in
		// insertion order here.
		assertTrue(second > first);

		List<ItemEntity> all = db.getAllItems();
		assertEquals(2, all.size());
		assertEquals("Umbrella", all.get(0).getName());
		// getId gives back the same row id the insert returned, as text.
		assertEquals(String.valueOf(second), all.get(1).getId());
		assertFalse(all.get(0).getIsChecked());
		assertTrue(all.get(1).getIsChecked());

		ItemEntity cash = db.getItemById(String.valueOf(second));
		assertEquals("Cash", cash.getName());
		assertEquals("3", cash.getPosition());
		// An unknown id yields null, not an exception.
		assertNull(db.getItemById("999"));

		assertTrue(db.updateItem(String.valueOf(first), "Big umbrella", "-1", "true"));
		assertTrue(db.getItemById(String.valueOf(first)).getIsChecked());
		assertEquals("Big umbrella", db.getItemById(String.valueOf(first)).getName());
		// Updating a missing id reports false rather than creating a row.
		assertFalse(db.updateItem("999", "x", "-1", "false"));

		assertTrue(db.deleteItemByID(String.valueOf(first)));
		// The second delete returns false, so the result tells whether a row was actually removed.
		assertFalse(db.deleteItemByID(String.valueOf(first)));
		assertEquals(1, db.getAllItems().size());

		db.clearItems();
		assertTrue(db.getAllItems().isEmpty());
	}
}
