/*
 * Plain holder that DatabaseHandler fills from one row and that ItemListActivity and its adapter
 * read. Id and position stay text, so callers convert, e.g. getItemById(String.valueOf(rowId)).
 */
package com.nortedex;

/**
 * One checklist row as DatabaseHandler stores it: id, name and position as text, and the checked
 * state.
 */
public class ItemEntity {

	private String id;
	private String name;
	private String position;
	/**
	 * The only field not held as text; DatabaseHandler.insertItem takes it as "true" or "false"
	 * and it reads back as a boolean.
	 */
	private boolean isChecked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
