package com.sc.happyjoke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.ClassifyTask;
import unnamed.DialogFactory;
import unnamed.FirstRunReporter;
import unnamed.NetworkUtils;
import unnamed.ParamKeys;

/**
 * The launcher: sends the first-run report once, asks for the categories and opens the joke list
 * with them.
 */
public class ActJokeStart extends Activity implements Handler.Callback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView loading = new TextView(this);
		loading.setText(R.string.loading);
		setContentView(loading);
		((JokeApplication) getApplication()).register(this);

		// This screen doesn't write the key, so the report goes out on each launch until something
		// else stores it.
		if (!getSharedPreferences("sharedmessage", Context.MODE_PRIVATE).contains("firstGoingApp")) {
			// The identity pairs that ClassifyTask sends, to ClassifyTask's server.
			Map params = new HashMap();
			params.put("cd", "0001");
			params.put("vi", AppInfo.getVersionName());
			params.put("vc", AppInfo.getVendorCode());
			new FirstRunReporter(getApplicationContext(), "http://jokes.example:8082/gprs/ma.asp", params).start();
		}

		if (NetworkUtils.isNetworkAvailable(this)) {
			// The Handler is made on the main thread, so handleMessage runs there and may start
			// activities.
			new Thread(new ClassifyTask(new Handler(this), "", "")).start();
		} else {
			// Without a network nothing is requested, and this screen stays on its loading text.
			Toast.makeText(this, getResources().getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 4097 carries a ClassifyTask result here. Other messages are ignored.
		if (msg.what == 4097) {
			ClassifyTask task = (ClassifyTask) msg.obj;
			if (task.isSuccess()) {
				Intent intent = new Intent(this, ActJokeList.class);
				intent.putExtra(ParamKeys.listKey, (Serializable) task.getCategories());
				startActivity(intent);
				// Finished so that Back from the list does not return to the loading screen.
				finish();
			} else {
				DialogFactory.showDialog(this, null, "", task.getErrorMessage(), null, null,
						DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE);
			}
		}
		// false lets the Handler's own handleMessage see the message too.
		return false;
	}
}
