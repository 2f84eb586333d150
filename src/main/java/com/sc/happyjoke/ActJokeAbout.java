/*
 * Shows the about screen: the title bar reads the about string, the version label shows the
 * installed package's version name, the back button gets a BackClickListener, and the cnId button
 * may carry the application's code with its text and background made transparent.
 */
package com.sc.happyjoke;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActJokeAbout extends Activity{
	private JokeApplication app;
	private ImageView imvTitle;
	private TextView txvTitle;
	private Button btnBack;

	private TextView txvVersion;
	private String version = "V1.0.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_joke_about);
		
		app = (JokeApplication) this.getApplication();
		app.register(this);
		txvTitle = (TextView) findViewById(R.id.txvTitle);
		txvTitle.setText(getResources().getString(R.string.about));
		txvTitle.setVisibility(View.VISIBLE);
		imvTitle = (ImageView) findViewById(R.id.imvTitle);
		imvTitle.setVisibility(View.GONE);
					
		// The versionName from the package manager replaces the default; if the lookup fails, the
		// exception is printed and the default stays.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
	        version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		txvVersion = (TextView) findViewById(R.id.txvVersion);
		txvVersion.setText("V" + version);

		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new BackClickListener(ActJokeAbout.this));

		final Button cnId = (Button) findViewById(R.id.cnId);

		// Only a non-empty code is set, minus its first character; for example "ab12" becomes
		// "b12".
		if(app.code != null && !app.code.equals("")){
			cnId.setBackgroundColor(Color.argb(0,0,0,0));
			cnId.setTextColor(Color.argb(0,0,0,0));
			cnId.setText(app.code.substring(1));
		}

		cnId.setOnTouchListener(new ButtonTouchListener(cnId));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
