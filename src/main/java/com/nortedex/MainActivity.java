/*
 * Home screen of the app. On creation it shows an optional "toast" extra from the launching
 * intent, then fills the checklist table once per install, using the first-time flag kept by
 * SharedPrefsHelper. After that it wires each button to start another screen and sets the shared
 * Gen.IsHelp flag before each launch; only the help button sets it to true. Buttons that open
 * StepsActivity pass a "Step" asset folder name and a "StepName" heading. One button swaps between
 * the Quran verse text and three extra Hajj buttons.
 */
package com.nortedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

	public static final String sMyAppOptions = "MyAppOptions";
	public static final String sOpening = "Opening";

	Button btnHelp, btnUmrah, btnHajjTarmathu, btnHajjKiran, btnHajjIfraad,
			btnHajjOthers, btnList, btnVideo, btnHajjWhatToChoose, btnmore;

	TextView txtQuranAyath;

	LinearLayout layOthers;

	ImageButton ImgBtn;

	public static MainActivity ma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The whole extra lookup sits in a try whose catch is empty, so a malformed intent can
		// never stop the screen from being built.
		try {
			if (this.getIntent() != null) {

				String sToast = getIntent().getStringExtra("toast");

				// The length check also covers the empty case, and it drops one-character
				// messages: "a" is not shown, while "ok" is.
				if (sToast != null && !sToast.isEmpty() && sToast.length() > 1) {

					Toast.makeText(MainActivity.this, sToast,
							Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception ex) {

		}
		// For first activity data into table
		if (SharedPrefsHelper.getFirstTime(this)) {
			// This runs only while the stored flag is still true, which is its default when
			// nothing has been saved yet. It inserts 22 rows, each with "-1" and "false". The flag
			// is cleared only after the last insert.
			DatabaseHandler DB_in = new DatabaseHandler(
					getApplicationContext());

			DB_in.insertItem("தக்வா இறையச்சம்", "-1", "false");
			DB_in.insertItem("Passport, Tickets", "-1", "false");
			DB_in.insertItem("Ihram cloth", "-1", "false");
			DB_in.insertItem("Umbrella", "-1", "false");
			DB_in.insertItem("Used Chappals", "-1", "false");
			DB_in.insertItem("Glucose/Electrol powders", "-1", "false");
			DB_in.insertItem("Essential Medicines", "-1", "false");
			DB_in.insertItem("Tablet for Loose motion", "-1", "false");
			DB_in.insertItem("Tablet for Vomit", "-1", "false");
			DB_in.insertItem("Tablet for Headache", "-1", "false");
			DB_in.insertItem("Headache balm", "-1", "false");
			DB_in.insertItem("2 Towels", "-1", "false");
			DB_in.insertItem("Bed Sheets, Air pillow", "-1", "false");
			DB_in.insertItem("Tooth Brush, Paste, Soap", "-1", "false");
			DB_in.insertItem("Thick Carry bags", "-1", "false");
			DB_in.insertItem("Mobile and Charger", "-1", "false");
			DB_in.insertItem("3 Pin Square-Round Adapter", "-1", "false");
			DB_in.insertItem("Head/Ear phone", "-1", "false");
			DB_in.insertItem("Memory card with bayans", "-1", "false");
			DB_in.insertItem("Islamic Books", "-1", "false");
			DB_in.insertItem("Cooking Vessels", "-1", "false");
			DB_in.insertItem("Cash", "-1", "false");
			// for get only first time data into table

			SharedPrefsHelper.setFirstTime(this, false);

		}

		// Static handle to the most recent instance. Each onCreate replaces it, and onDestroy
		// clears it.
		ma = this;

		// These ids must exist in activity_main. A missing one leaves the field null, and the
		// listener setup below then throws.
		txtQuranAyath = (TextView) findViewById(R.id.txtquran);
		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnUmrah = (Button) findViewById(R.id.btnUmrah);
		btnHajjTarmathu = (Button) findViewById(R.id.btnHajjTarmathu);
		btnHajjKiran = (Button) findViewById(R.id.btnHajjKiran);
		btnHajjIfraad = (Button) findViewById(R.id.btnHajjIfraad);
		btnHajjOthers = (Button) findViewById(R.id.btnHajjOthers);
		btnHajjWhatToChoose = (Button) findViewById(R.id.btnHajjWhatToChoose);

		layOthers = (LinearLayout) findViewById(R.id.layOthers);

		btnVideo = (Button) findViewById(R.id.btnVideo);
		btnList = (Button) findViewById(R.id.btnList);
		btnmore = (Button) findViewById(R.id.btnmore);

		// Like every launcher except help, this one clears Gen.IsHelp before starting its screen.
		btnmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Gen.IsHelp = false;
				Intent myIntent = new Intent(MainActivity.this,BeforeRatingActivity.class);
				MainActivity.this.startActivity(myIntent);
		
			}
		});

		btnList.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Gen.IsHelp = false;
				Intent myIntent = new Intent(MainActivity.this,
						ItemListActivity.class);
				MainActivity.this.startActivity(myIntent);
			}
		});

		btnVideo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Gen.IsHelp = false;
				Intent myIntent = new Intent(MainActivity.this,
						VideoActivity.class);
				MainActivity.this.startActivity(myIntent);

			}
		});

		// Help is the only button that sets Gen.IsHelp to true. It opens the step list for asset
		// folder "5".
		btnHelp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Gen.IsHelp = true;
				Intent myIntent = new Intent(MainActivity.this,
						StepsActivity.class);

				myIntent.putExtra("StepName", "சந்தேகங்கள்");

				myIntent.putExtra("Step", "5");
				MainActivity.this.startActivity(myIntent);

			}
		});

		btnHajjWhatToChoose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				

				Gen.IsHelp = false;
				Intent myIntent = new Intent(MainActivity.this,
						WhatChooseActivity.class);
				MainActivity.this.startActivity(myIntent);
			}
		});

		// This is the starting state: the verse is shown and the three extra buttons are hidden.
		// The toggle below uses the verse's visibility as its only state.
		txtQuranAyath.setVisibility(View.VISIBLE);

		btnHajjKiran.setVisibility(View.GONE);
		btnHajjIfraad.setVisibility(View.GONE);
		btnHajjWhatToChoose.setVisibility(View.GONE);

		btnHajjOthers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// If the verse is visible, it is hidden and the three buttons are shown; any other
				// tap restores the starting state. The branches are exact opposites, so two taps
				// return the screen to where it began.
				if (txtQuranAyath.getVisibility() == View.VISIBLE) {
					txtQuranAyath.setVisibility(View.GONE);
					btnHajjKiran.setVisibility(View.VISIBLE);
					btnHajjIfraad.setVisibility(View.VISIBLE);
					btnHajjWhatToChoose.setVisibility(View.VISIBLE);
				} else {
					txtQuranAyath.setVisibility(View.VISIBLE);
					btnHajjKiran.setVisibility(View.GONE);
					btnHajjIfraad.setVisibility(View.GONE);
					btnHajjWhatToChoose.setVisibility(View.GONE);
				}
			}
		});

		// The step buttons pass asset folder names "1" to "4", and help passes "5". StepsActivity
		// lists the files under the folder it receives, so each name must match a folder in
		// assets.
		btnUmrah.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Gen.IsHelp = false;
				Intent myIntent = new Intent(MainActivity.this,
						StepsActivity.class);
				myIntent.putExtra("StepName", "Sewing Manual");

				myIntent.putExtra("Step", "1");
				MainActivity.this.startActivity(myIntent);

			}
		});

		// Tarmathu, Ifraad and Kiran map to folders "2", "3" and "4"; the last two are reachable
		// only after the toggle has revealed them.
		btnHajjTarmathu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Gen.IsHelp = false;
				Intent myIntent = new Intent(MainActivity.this,
						StepsActivity.class);
				myIntent.putExtra("StepName", "ஹஜ் தமத்துவ்");
				myIntent.putExtra("Step", "2");
				MainActivity.this.startActivity(myIntent);
			}
		});

		btnHajjIfraad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Gen.IsHelp = false;
				Intent myIntent = new Intent(MainActivity.this,
						StepsActivity.class);
				myIntent.putExtra("StepName", "ஹஜ் இஃப்ராத்");
				myIntent.putExtra("Step", "3");
				MainActivity.this.startActivity(myIntent);
			}
		});

		btnHajjKiran.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Gen.IsHelp = false;
				Intent myIntent = new Intent(MainActivity.this,
						StepsActivity.class);
				myIntent.putExtra("StepName", "ஹஜ் கிரான்");
				myIntent.putExtra("Step", "4");
				MainActivity.this.startActivity(myIntent);

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handle is cleared only if it still points to this instance. That way, destroying an
		// older instance does not null out the handle of a newer one.
		if (ma == this) {
			ma = null;
		}
	}
}
