package com.lordafen.complete;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.db.DBHelper;
import com.lordafen.complete.utils.Tools;
import com.sc.happyjoke.AppDriver;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppWallServiceTest {

	@Test
	public void anInstalledAppIsReportedAndWhenRunningGrantedItsMinutesOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A fresh id for each run, so the server's report log can be matched to this run only.
		String imei = "test-" + UUID.randomUUID();
		app.getSharedPreferences(Tools.FILE_USER_MESSAGE, Context.MODE_PRIVATE).edit()
				.putString(Tools.SHARE_IMEI, imei).commit();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName("com.example.torch", "com.example.torch.Main");
		// Puts the torch app in front, as both the base and the top activity of the only task.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		AppBean torch = new AppBean();
		torch.sid = 4;
		torch.packageName = "com.example.torch";
		torch.integral = 8;
		Intent intent = new Intent(app, AppWallService.class).putExtra("AppBean", torch);

		// The app's data directory is made so the service sees the app as installed, and it is
		// removed again in finally.
		File installed = new File("/data/data/com.example.torch");
		assertTrue("can make " + installed, installed.mkdirs() || installed.isDirectory());
		try {
			ServiceController<AppWallService> service = Robolectric.buildService(AppWallService.class, intent)
					.create().startCommand(0, 1);
			AppDriver.waitUntil("the minutes toast", () -> "恭喜您！您的账号已经赠送8分钟通话时间".equals(ShadowToast.getTextOfLatestToast()));
			// channelid= is empty because no channel id was stored.
			assertTrue(AppDriver.fetch(AppWallTest.WALL + "/reports").contains("fg=4005&sid=4&channelid=&imei=" + imei));
			// The record is deleted once the minutes have been granted.
			AppDriver.waitUntil("the record to be deleted", () -> new DBHelper(app).loadRecords().isEmpty());

			// A second start for the same app gets the already-granted toast instead of more
			// minutes.
			service.withIntent(intent).startCommand(0, 2);
			AppDriver.waitUntil("the already-granted toast", () -> "很遗憾，您的账号已经获得过该应用的赠送".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			installed.delete();
		}
	}
}
