package com.sc.happyjoke;

import android.app.Activity;
import android.view.View;

/**
 * Finishes the given screen on a click.
 */
public class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same as leaving the screen with Back: no check and no result.
		activity.finish();
	}
}
