package com.nortedex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks for a rating and opens the app's page in the store.
 */
public class BeforeRatingActivity extends Activity {

	Button btnRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_rating);

		btnRate = (Button) findViewById(R.id.btnRate);
		// The id comes from getPackageName, so the store link follows the build's application id;
		// MainActivityTest expects com.nortedex.
		btnRate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
			}
		});
	}
}
