package com.sydator.xmastreewallpaperpaid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the about text and the build id that MainPreferences passes as "buildIdentifier".
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView buildIdentifier = (TextView) findViewById(R.id.buildIdentifier);
		buildIdentifier.setText(getIntent().getStringExtra("buildIdentifier"));
	}
}
