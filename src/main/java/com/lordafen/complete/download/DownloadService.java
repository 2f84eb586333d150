/*
 * Runs app downloads in the background: each start intent carries an app sid. For each one, a new
 * worker thread looks up the AppBean, reuses or creates its DownloadTask and, unless it is already
 * downloading, hands it to a FileDownloader with two listeners. The status listener maps task
 * states onto the bean's product_status and broadcasts the task id. The progress listener
 * refreshes the ongoing notification and, at 100%, opens the package installer, posts statistics
 * and removes the bean from DownloadManager. The notification manager is fetched in onCreate,
 * which runs before any onStartCommand.
 */
package com.lordafen.complete.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import com.lordafen.complete.AppWallService;
import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.utils.Const;
import com.lordafen.complete.utils.HBLog;
import com.lordafen.complete.webInterface.DownloadStatistic;
import com.lordafen.complete.webInterface.GetBannerStatistics;

import java.io.File;

public class DownloadService extends Service {
	private static final String TAG = "DownloadService";

	private Notification notification;
	private NotificationManager manager;

	private static int id = 1000;
	private static final int thread_num = 3;

	/**
	 * Synchronized because worker threads call it at the same time; each call returns the current
	 * value and then advances it, so the first download gets 1000 and the next 1001, which keeps
	 * their notifications apart.
	 */
	public synchronized int getNotificationId() {
		return id++;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent!=null) {
			final int sid = intent.getIntExtra("id", -1);
			// The extra defaults to -1, so an intent without an id is ignored.
			if (sid>=0) {

				new Thread(new Runnable(){

					@Override
					public void run() {
						
						final AppBean mAppBean = DownloadManager.getInstance().getDownloadAppInfo(sid);
						DownloadTask task;
						
						// Reusing a stored task lets a paused download carry on with its existing
						// state; a failed task has been removed from the map, so it is rebuilt
						// here.
						if (DownloadManager.getInstance().downloadTasks.containsKey(sid)) {
							task = DownloadManager.getInstance().downloadTasks.get(sid);
						}
						else {
							task = new DownloadTask();
							task.task_id = mAppBean.sid;
							task.downloadData = mAppBean;
							task.download_url = mAppBean.downUrl;
							DownloadManager.getInstance().downloadTasks.put(sid, task);
						}

						// 当前任务没有下载中
						if (task.task_status!= DownloadTask.TASK_STATUS_DOWNLOADING) {
							task.task_status = DownloadTask.TASK_STATUS_DOWNLOADING;
							try {
								final int notificationId = getNotificationId();
								initDownloadNotification(mAppBean.name,
										notificationId);

								FileDownloader downloader = new FileDownloader(
										DownloadService.this.getApplicationContext(),
										new File(Environment.getExternalStorageDirectory(),
												"/download/"), thread_num,
										new FileDownloader.DownloadStateListener() {

											@Override
											public void onDownloadStatusChanged(
													DownloadTask t) {
												if (t.task_status==DownloadTask.TASK_STATUS_PAUSE || t.task_status==DownloadTask.TASK_STATUS_FAILED)
													manager.cancel(notificationId);
												
												processTaskStatus(t, mAppBean, notificationId);
												UpdateActivity(t, ConstValue.ACTION_DOWNLOAD_NOTIFY);
												UpdateActivity(t, ConstValue.ACTION_DOWNLOAD_PERCENTAGE_NOTIFY);
												
												HBLog.d("download status====>", String.valueOf(t.task_status));
											}
										},
										new FileDownloader.DownloadProgressListener() {
											boolean isComplete = false;

											@Override
											public void onDownloadSize(
													long downsize, long totalsize, DownloadTask t) {
												
												if (isComplete)	return;

												// Whole-number percent: for example, 512000 of
												// 2048000 bytes gives 51200000 / 2048000 = 25.
												int percentage = (int) ((downsize * 100) / totalsize);

												try {
													// Blocks the callback thread for one second on every
													// progress report, which spaces notification and
													// broadcast updates about a second apart.
													Thread.sleep(1*1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}

												updateProgressNotification(mAppBean.name, notificationId, percentage);
												t.percentage = percentage;
												UpdateActivity(t, ConstValue.ACTION_DOWNLOAD_PERCENTAGE_NOTIFY);
												
												// isComplete makes this branch run only once, even
												// if later callbacks report 100 again.
												if (percentage >= 100) {
													isComplete = true;
													manager.cancel(notificationId);
													// The file name is the URL's last path segment, so
													// .../apk/demo.apk gives demo.apk, the name then
													// opened under /download/.
													String taskName = mAppBean.downUrl.substring(mAppBean.downUrl.lastIndexOf("/")+1);
													
													//下载统计
													progressFinishNotification(taskName, notificationId);
													// Apps reached from a banner carry a taskId and are
													// reported only to the banner statistic; all others
													// go to DownloadStatistic and are passed on to
													// AppWallService.
													if (mAppBean.taskId != null) {
														// 如果是从banner跳转过来的资源，会有对应的广告id
														Thread thread = new Thread(new GetBannerStatistics(DownloadService.this, null, mAppBean.sid, Const.STAT_DOWNLOAD_SUCCESS, mAppBean.taskId));
														thread.start();
													}
													else {
														new Thread(new DownloadStatistic(DownloadService.this, null,
																t.task_id)).start();
														
														Intent intent = new Intent(DownloadService.this,AppWallService.class);
														Bundle mBundle = new Bundle();
														mBundle.putSerializable("AppBean", DownloadManager.getInstance().getDownloadAppInfo(t.task_id));
														intent.putExtras(mBundle);
														startService(intent);
													}
													// This runs after the AppBean was put into the
													// AppWallService intent; removing it first would
													// make getDownloadAppInfo return null there.
													DownloadManager.getInstance().removeDownloadArray(t.task_id);
												}
												HBLog.d(TAG, notificationId + ":" + downsize + "  totalsize:" + totalsize);
											}
										}, task);
								// download runs only if the task has not been marked failed by
								// this point.
								if (task.task_status != DownloadTask.TASK_STATUS_FAILED)
									downloader.download();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		manager = (NotificationManager) DownloadService.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The broadcast carries only the task id, so receivers must look up progress and state
	 * themselves, for example in DownloadManager's downloadTasks.
	 */
	public void UpdateActivity(DownloadTask task, String action) {
		Intent broadcast = new Intent();
		broadcast.setAction(action);
		broadcast.putExtra("TASK_ID", task.task_id);
		sendBroadcast(broadcast);
	}

	public void initDownloadNotification(String titlename, int id) {
		notification = new Notification(android.R.drawable.stat_sys_download, "开始下载",
				System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notification from being dismissed while the download runs;
		// it goes away only through manager.cancel.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		notification.setLatestEventInfo(DownloadService.this
				.getApplicationContext(), titlename, "准备下载，请稍后",
				PendingIntent.getActivity(DownloadService.this
						.getApplicationContext(), 0, new Intent(),
						PendingIntent.FLAG_ONE_SHOT));
		manager.notify(id, notification);
	}

	public void updateProgressNotification(String titlename, int id,
			int percentage) {
		// Reuses the Notification built by initDownloadNotification, so that method must have run
		// first.
		notification.setLatestEventInfo(DownloadService.this
				.getApplicationContext(), titlename, "下载中" + percentage + "%",
				PendingIntent.getActivity(DownloadService.this
						.getApplicationContext(), 0, new Intent(),
						PendingIntent.FLAG_ONE_SHOT));
		manager.notify(id, notification);
	}

	public void progressFinishNotification(String taskName,
			int id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/download/"
				+ taskName;
		intent.setDataAndType(Uri.parse("file://" + path),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/*
	 * 下载的任务的时候，判断当前任务的状态，采取不同的方式来处理。
	 */
	private void processTaskStatus(DownloadTask task, AppBean mAppBean, int id){
		// A failure also drops the task from downloadTasks, so the next start builds a fresh one.
		switch(task.task_status){
			case DownloadTask.TASK_STATUS_DOWNLOADING:	//下载状态
				mAppBean.product_status = ConstValue.FLAG_PAUSE;
				break;
			case DownloadTask.TASK_STATUS_PAUSE:	//暂停
				if (mAppBean.isInitStateUpdate) {
					mAppBean.product_status = ConstValue.FLAG_UPDATE;
				} else {
					mAppBean.product_status = ConstValue.FLAG_DOWNLOAD;
				}
				break;
			case DownloadTask.TASK_STATUS_COMPLETE:	//下载成功
				mAppBean.product_status = ConstValue.FLAG_CLICK_INSTALL;
				break;
			case DownloadTask.TASK_STATUS_FAILED:	//下载失败
				manager.cancel(id);
				DownloadManager.getInstance().downloadTasks.remove(task.task_id);
				mAppBean.product_status = ConstValue.FLAG_DOWNLOAD_FAILED;
				break;
			default:
				break;
		}
	}
	
}
