/*
 * Process-wide singleton that records which apps are queued for download and hands them to
 * DownloadService. startDownloadService stores the AppBean by sid and starts the service with that
 * sid, and the service reads the bean back through getDownloadAppInfo. removeDownloadArray drops
 * the bean once the download completes. bindService must run before the service starts, because it
 * is the only place downloadTasks is created.
 */
package com.lordafen.complete.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.utils.HBLog;

import java.util.HashMap;

public class DownloadManager {
	private static final String TAG = "DownloadManager";
	private static DownloadManager instance = null;

	private HashMap<Integer, AppBean> downloadMap = null;
	/**
	 * Task registry that DownloadService reads and writes; it stays null until bindService is
	 * called.
	 */
	public HashMap<Integer, DownloadTask> downloadTasks;
	
	private DownloadManager(){
		HBLog.i(TAG, "create DownloadManager");
		downloadMap = new HashMap<Integer, AppBean>();
	}
	
	
	public static DownloadManager getInstance(){
		if(instance == null){
			instance = new DownloadManager();
		}
		return instance;
	}
	
	private boolean doesSdCardExist(){
		return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
	}
	
	public AppBean getDownloadAppInfo(int id){
		AppBean result = null;
		if(downloadMap != null){
			if(downloadMap.size() > 0){
				result = downloadMap.get(id);
			}
		}
		return result;
	}
	public void bindService(Context context){
		this.downloadTasks = new HashMap<Integer, DownloadTask>();
	}
	
	public void startDownloadService(Context context,AppBean mAppBean){
		
		Context appContext = context.getApplicationContext();
		
		if(!doesSdCardExist()){
			Toast.makeText(appContext, "检测不到sd卡，不能下载安装应用。", Toast.LENGTH_LONG).show();
		}else{
			try{
				String show = "下载中";
				// A sid already in the map is not resubmitted, so a second tap only shows the
				// in-progress toast and does not start a second service request.
				if(!downloadMap.containsKey(mAppBean.sid)){
					downloadMap.put(mAppBean.sid, mAppBean);
					//启动下载service
					Intent download = new Intent(appContext,DownloadService.class);
					download.putExtra("id", mAppBean.sid);
				    appContext.startService(download);
				    show="已加入下载队列";
				}
				Toast.makeText(appContext, show, Toast.LENGTH_SHORT).show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void removeDownloadArray(int id){
		if(downloadMap.containsKey(id)){
			downloadMap.remove(id);
			return;
		}
	}
}
