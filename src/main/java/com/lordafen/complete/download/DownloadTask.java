/*
 * Mutable state for one download, shared by DownloadService and FileDownloader through
 * DownloadManager's task map.
 */
package com.lordafen.complete.download;

/*
 * 用来处理任务状态下载状态中的，成功，失败
 */

public class DownloadTask {
	public static final int TASK_STATUS_DOWNLOADING=0x1;	//下载中
	public static final int TASK_STATUS_PAUSE=0x2;			
	public static final int TASK_STATUS_COMPLETE=0x3;
	public static final int TASK_STATUS_FAILED = 0x4;
	public static final int TASK_STATUS_CANCEL = 0x5;
	
	public int percentage;
	public int task_id;
	
	/**
	 * New tasks start as paused, so DownloadService treats them as not yet downloading and starts
	 * them.
	 */
	public int task_status = TASK_STATUS_PAUSE;
	public String download_url;
	public String target_path;
	public Object downloadData;
	
	public boolean isPause() {
		return task_status == TASK_STATUS_PAUSE;
	}
}
