package com.lordafen.complete;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.db.DBHelper;
import com.lordafen.complete.download.DownloadManager;
import com.lordafen.complete.download.DownloadService;
import com.sc.happyjoke.ActJokeList;
import com.sc.happyjoke.AppDriver;
import com.sc.happyjoke.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

	/**
	 * The test server behind the wall's requests; its /reports page lists what was reported.
	 */
	static final String WALL = "http://s.pushserver.example:5000/pushsystem";

	@Before
	public void mountSdCard() {
		// Downloads go to external storage, which has to look mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the app and taps the 推荐 tile, waiting until both of the wall's lists are shown. */
	static ViewGroup openWall() {
		ActJokeList list = AppDriver.startApp();
		// Category 5 is the 推荐 tile.
		AppDriver.tapCategory(list, 5);
		ViewGroup wall = (ViewGroup) list.findViewById(R.id.appwall);
		AppDriver.waitUntil("the wall in place of the jokes", () -> wall.getVisibility() == View.VISIBLE);
		waitForWall(wall);
		return wall;
	}

	static void waitForWall(ViewGroup wall) {
		// The grid counts as shown once any imgIcon cell exists.
		AppDriver.waitUntil("the wall's grid", () -> views(wall, "imgIcon").size() > 0);
	}

	static int id(String name) {
		// Ids are looked up by name, so these helpers don't depend on the wall's R constants.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.sc.happyjoke");
	}

	/**
	 * Depth-first in layout order, so the lists below follow the on-screen order.
	 */
	static List<View> views(View root, String name) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id(name)) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), name));
			}
		}
		return found;
	}

	static List<String> texts(View root, String name) {
		List<String> texts = new ArrayList<String>();
		for (View view : views(root, name)) {
			// A hidden view gives "", so positions still line up with the cells.
			texts.add(view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "");
		}
		return texts;
	}

	@Test
	public void theWallShowsBothListsWithTheirIconsOnTheTileAndAsItsOwnScreen() throws Exception {
		ViewGroup wall = openWall();
		// The rec grid's row of four cells (the last one empty) above the nor list.
		assertEquals(List.of("记事本", "手电筒", "单词本", "", "记事本", "天气通", "计算器"), texts(wall, "txvName"));
		// Only the three rows of the nor list have size fields and download buttons.
		assertEquals(List.of("大小: 195KB", "大小: 146KB", "大小: 87KB"), texts(wall, "txvSize"));
		// The rec grid's empty cell and the apps without minutes have hidden labels.
		assertEquals(List.of("+10分钟", "+8分钟", "", "", "+10分钟", "+5分钟", ""), texts(wall, "txvLabel"));
		assertEquals(4f, ((RatingBar) views(wall, "rabRating").get(0)).getRating(), 0f);
		assertEquals(3, views(wall, "btnDownload").size());
		// Icons arrive in the background, so this waits until the third one is a bitmap.
		AppDriver.waitUntil("the icons", () -> ((ImageView) views(wall, "imvIcon").get(2)).getDrawable() instanceof BitmapDrawable);

		View trigger = new View(RuntimeEnvironment.getApplication());
		Activity host = Robolectric.setupActivity(Activity.class);
		// A click on the trigger view opens the wall as its own screen.
		AppWallSDK.setTriggerView(host, trigger);
		trigger.performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(AppWallActivity.class.getName(), intent.getComponent().getClassName());
		AppWallActivity activity = Robolectric.buildActivity(AppWallActivity.class, intent).setup().get();
		ViewGroup own = (ViewGroup) activity.getWindow().getDecorView();
		waitForWall(own);
		// Its own screen shows the same apps in the same order as the tile.
		assertEquals(texts(wall, "txvName"), texts(own, "txvName"));
	}

	@Test
	public void aTappedAppOpensItsDetailDialog() {
		ViewGroup wall = openWall();
		((View) views(wall, "imvIcon").get(0).getParent()).performClick();
		// Waits for a dialog that has the detail layout's version field.
		AppDriver.waitUntil("the detail dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(id("txvAppVersion")) != null);

		Dialog detail = ShadowDialog.getLatestDialog();
		View root = detail.getWindow().getDecorView();
		assertEquals(List.of("记事本"), texts(root, "txvAppName"));
		assertEquals(List.of("+10 分钟"), texts(root, "txvDetailLabel"));
		assertEquals(List.of("版本：1.2.0"), texts(root, "txvAppVersion"));
		assertEquals(List.of("大小：195KB"), texts(root, "txvAppSize"));
		assertEquals(List.of("语言：中文"), texts(root, "txvAppLanguage"));
		assertEquals(List.of("分类：工具"), texts(root, "txvAppSort"));
		assertEquals(List.of("一个简洁的记事本。"), List.of(texts(root, "txvDesc").get(0).trim()));
		assertEquals(2, ((LinearLayout) views(root, "llyCaptures").get(0)).getChildCount());
	}

	@Test
	public void aDownloadCompletesItsFileReportsItAndIsRecordedByTheService() throws Exception {
		ViewGroup wall = openWall();
		views(wall, "btnDownload").get(0).performClick();
		Intent download = startedService(DownloadService.class);
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);

		// DownloadService hands the app to AppWallService, then drops it from DownloadManager.
		AppDriver.waitUntil("the download to finish", () -> DownloadManager.getInstance().getDownloadAppInfo(1) == null);
		Intent record = startedService(AppWallService.class);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/com.example.notes.apk");
		// The file on disk matches what the server serves, byte for byte.
		assertArrayEquals(AppDriver.bytes(WALL + "/apk/com.example.notes.apk"), Files.readAllBytes(apk.toPath()));
		// The server's log holds a report with fg=4004 for sid 1.
		assertTrue(AppDriver.fetch(WALL + "/reports").contains("fg=4004&sid=1&"));

		// Runs the service with the intent that DownloadService sent, which stores the downloaded
		// record.
		Robolectric.buildService(AppWallService.class, record).create().startCommand(0, 1);
		List<AppBean> records = new DBHelper(RuntimeEnvironment.getApplication()).loadRecords();
		assertEquals(1, records.size());
		assertEquals(1, records.get(0).sid);
		assertEquals("com.example.notes", records.get(0).packageName);
		assertEquals(AppBean.RECORD_STATE_DOWNLOADED, records.get(0).state);
	}

	/** The last intent with extras that started the service. */
	static Intent startedService(Class<?> service) {
		Intent found = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			// Intents without extras are skipped, and the last matching one wins.
			if (intent.getComponent().getClassName().equals(service.getName()) && intent.getExtras() != null) {
				found = intent;
			}
		}
		assertTrue(service + " started", found != null);
		return found;
	}
}
