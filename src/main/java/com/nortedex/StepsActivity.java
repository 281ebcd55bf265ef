package com.nortedex;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the files of one asset folder, named by the required "Step" extra, under a heading taken
 * from "StepName". onCreate fills mySteps through listSteps before the ListView gets a
 * CustomAdapter over that list. This order means the adapter already has every entry when it is
 * attached.
 */
public class StepsActivity extends Activity {

	ListView lv;
	ArrayList<String> mySteps;
	TextView Heading;
	String SelectedStepName = "", SelectedStep = "";

	public StepsActivity() {
		mySteps = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steps);
		Heading = (TextView) findViewById(R.id.tvStepHeading);

		// Both extras are required; a missing one throws during onCreate.
		if (!getIntent().hasExtra("Step")) {
			throw new IllegalArgumentException(
					"Activity cannot find  extras Step");
		}
		SelectedStep = getIntent().getStringExtra("Step");

		if (!getIntent().hasExtra("StepName")) {
			throw new IllegalArgumentException(
					"Activity cannot find  extras StepName");
		}
		SelectedStepName = getIntent().getStringExtra("StepName");

		Heading.setText(SelectedStepName);
		listSteps(SelectedStep);

		lv = (ListView) findViewById(R.id.stepsList);
		lv.setAdapter(new CustomAdapter(this, mySteps));
	}

	private void listSteps(String dirFrom) {
		Resources res = getResources();
		AssetManager am = res.getAssets();
		// Starting from an empty array means a failed listing gives zero rows. The null check
		// below covers a null result from list.
		String fileList[] = new String[0];
		try {
			fileList = am.list(dirFrom);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (fileList != null) {
			for (int i = 0; i < fileList.length; ++i) {
				// Each entry is a path relative to the assets root. For step "2" and a file named
				// "01", the entry is "2/01".
				mySteps.add(dirFrom + "/" + fileList[i]);
				Log.d("Files", dirFrom + "/" + fileList[i]);
			}
		}
	}

}
