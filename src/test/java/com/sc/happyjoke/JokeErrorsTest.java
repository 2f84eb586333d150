package com.sc.happyjoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CategoryInfo;
import unnamed.ParamKeys;

@RunWith(RobolectricTestRunner.class)
public class JokeErrorsTest {

	@Test
	public void aServerErrorOpensTheDialogWithItsDescription() {
		CategoryInfo unknown = new CategoryInfo();
		unknown.setId("gone");
		unknown.setName("旧分类");
		// No category on the server has this id, so the request for its jokes comes back as an
		// error.
		unknown.setSourceId("199");
		ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
		categories.add(unknown);
		// The list is started directly with this one category, without the launcher.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActJokeList.class)
				.putExtra(ParamKeys.listKey, categories);
		ActJokeList list = Robolectric.buildActivity(ActJokeList.class, intent).setup().get();

		// The check waits for the app's own dialog class, because another dialog may also be the
		// latest.
		AppDriver.waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof unnamed.CustomDialog);
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
		assertEquals("没有找到这个分类或笑话", text.getText().toString());
	}

	@Test
	public void noNetworkShowsTheToast() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the launcher shows the noNetwork toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		ActJokeStart start = Robolectric.setupActivity(ActJokeStart.class);
		// This is read without waiting, since the toast is already shown once setupActivity
		// returns.
		assertEquals(start.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
		// The first-run report goes out anyway; let it land before the next test counts reports.
		AppDriver.waitUntil("the first-run report", () -> AppDriver.firstRunRecorded(start));
	}
}
