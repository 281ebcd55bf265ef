/*
 * Static screen: onCreate only inflates activity_what_choose, whose text explains the choice;
 * nothing is read or stored.
 */
package com.nortedex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells how the three kinds of Hajj (Tamattu, Ifraad, Kiran) differ.
 */
public class WhatChooseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_what_choose);
	}
}
