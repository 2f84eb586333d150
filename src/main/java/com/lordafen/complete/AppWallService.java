/*
 * Background service that turns downloaded apps into rewards. onStartCommand receives an AppBean
 * for each finished download and stores it both in memory and in DBHelper's table. A timer rescans
 * every 10 s: it reports newly installed packages and requests the reward for installed ones seen
 * among the running tasks. The handler receives each RequestIntegral result and removes the record
 * once the server call succeeds. recordApps mirrors the database rows and is the shared state
 * guarded by the service's lock.
 */
package com.lordafen.complete;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.db.DBHelper;
import com.lordafen.complete.utils.HBLog;
import com.lordafen.complete.utils.Tools;
import com.lordafen.complete.webInterface.InstallStatistic;
import com.lordafen.complete.webInterface.InterfaceConst;
import com.lordafen.complete.webInterface.RequestIntegral;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 后台服务，用于积分统计
 *
 */
public class AppWallService extends Service {

	/**
	 * Replaced wholesale only by selectRecord. Each record moves from DOWNLOADED to INSTALLED and
	 * is dropped after a successful reward request.
	 */
	private ArrayList<AppBean> recordApps;

	private DBHelper dbHelper;

	private Timer regularScanTimer;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HBLog.d("OnCreate service()--->");
		recordApps = new ArrayList<AppBean>();
		dbHelper = new DBHelper(this.getApplicationContext());
		// Opening the database here makes DBHelper.onCreate build the table before the first load.
		dbHelper.getReadableDatabase();
		selectRecord();
		startScanTimer();
		HBLog.i("check app service is starting.");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				AppBean appBean = (AppBean) bundle.getSerializable("AppBean");
				// Whenever extras exist, they are expected to hold a bean under "AppBean". It is
				// marked DOWNLOADED so that the next scan checks whether it has been installed.
				appBean.state = AppBean.RECORD_STATE_DOWNLOADED;
				HBLog.i("check app service receive command and the package name is ----> " + appBean.packageName);
				addRecord(appBean);
			}
		} else {
			// service restart, restore the data from database
			HBLog.i("check app service restart, and the data from database");
			// A null intent arrives when the system restarts the service, so the list is rebuilt
			// from the stored rows.
			selectRecord();
		}
		HBLog.i("check app service receive command.");
		return super.onStartCommand(intent, flags, startId);
	}

	private synchronized void selectRecord() {
		recordApps = dbHelper.loadRecords();
	}

	private synchronized void addRecord(AppBean app) {
		recordApps.add(app);
		dbHelper.saveRecord(app);
	}

	private synchronized void deleteRecord(AppBean app) {
		recordApps.remove(app);
		// The list removal matches by object identity, since AppBean does not override equals. The
		// database delete removes every row with that sid.
		dbHelper.deleteRecord(app.sid);
	}

	/**
	 * Not synchronized itself, because its caller in scanRunningApps already holds the service
	 * lock. Only the first matching record in the list is updated.
	 */
	private void modifyRecord(int sid, int state) {
		for (int i = 0; i < recordApps.size(); i++) {
			AppBean record = recordApps.get(i);
			if (record.sid == sid) {
				record.state = state;
				break;
			}
		}
		dbHelper.update(sid, state);
	}

	private void startScanTimer() {
		regularScanTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				scanRunningApps();
			}
		};
		// The first scan runs at once, then every 10000 ms (10 s) on the timer thread, and each
		// scan starts its own worker thread.
		regularScanTimer.scheduleAtFixedRate(task, 0, 10000);
	}

	private boolean doesRecordExistInRunningTasks(AppBean data,
			List<ActivityManager.RunningTaskInfo> runningTaskInfo) {
		boolean ret = false;
		for (ActivityManager.RunningTaskInfo info : runningTaskInfo) {
			// A package counts as running if it is the top or the base activity of any of the up
			// to 100 tasks fetched.
			if (info.topActivity.getPackageName().equals((data.packageName))
					|| info.baseActivity.getPackageName().equals(
							(data.packageName))) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	private void scanRunningApps() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				final List<ActivityManager.RunningTaskInfo> running = mActivityManager
						.getRunningTasks(100);
				HBLog.v("------recordApps------------>");
				// The list is read here on a worker thread while the main-thread handler and
				// onStartCommand can change it, so the scan holds the service's lock that those
				// changes take too.
				synchronized (AppWallService.this) {
					for (int i = 0; i < recordApps.size(); i++) {
						AppBean record = recordApps.get(i);
						if (record.state == AppBean.RECORD_STATE_DOWNLOADED
								&& Tools.isPkgInstallded(record.packageName)) {
							Thread t = new Thread(new InstallStatistic(
									getApplicationContext(), null, record.sid));
							t.start();
							// modifyRecord changes this same object, so a record found installed
							// here also passes the INSTALLED check just below in the same pass.
							modifyRecord(record.sid, AppBean.RECORD_STATE_INSTALLED);
						}
						if (record.state == AppBean.RECORD_STATE_INSTALLED
								&& doesRecordExistInRunningTasks(record, running)) {
							// This repeats on every scan while the app is running, until a
							// successful response makes the handler delete the record.
							new Thread(new RequestIntegral(getApplicationContext(),
									handler, record)).start();
						}
					}
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// RequestIntegral sets msg.obj to itself.
			case InterfaceConst.CMD_REQUEST_MONEY:
				RequestIntegral webService = (RequestIntegral) msg.obj;
				String showMsg = "";
				if (webService.isHttpSuccess()) {
					AppBean appBean = webService.getAppBean();
					deleteRecord(appBean);

					// An arg1 of 1 shows the granted message, unless the integral is zero, in
					// which case no toast appears. Any other arg1 shows the already-rewarded
					// message.
					if (msg.arg1 == 1) {
						HBLog.i("check app success score:"+appBean.integral);
					
						if (appBean.integral != 0) {
							showMsg = "恭喜您！您的账号已经赠送" + appBean.integral
									+ "分钟通话时间";

						}
					} else {
						showMsg = "很遗憾，您的账号已经获得过该应用的赠送";
					}
					if (!showMsg.equals(""))
						Toast.makeText(getApplicationContext(), showMsg,
								Toast.LENGTH_SHORT).show();
					HBLog.i("check app for sid = " + appBean.sid);
				}
				HBLog.i("get call money result is -----> "
						+ webService.GetFailReason());
			// The CMD_REQUEST_MONEY case falls through here; harmless because default only breaks.
			default:
				break;
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
		if (regularScanTimer != null) {
			Timer terminateTimer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					regularScanTimer.cancel();
				}
			};
			// Cancelling is delayed by 300000 ms (five minutes), so scans keep running for that
			// long after the service is destroyed.
			terminateTimer.schedule(task, 300000);
		}
	}
}
