package com.lordafen.complete.download;

import com.lordafen.complete.utils.HBLog;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * File Downloader Thread
 * 
 */
public class DownloadThread extends Thread {
	private static final String TAG = "DownloadThread";
	private URL downUrl; // URL address
	private int block; // the size of Thread download
	/** the id of this download thread */
	private int threadId = -1;
	/** downloaded datas */
	private int downLength;
	/** Finish Flag */
	private boolean finish = false;
	/** cache size of File Downloader */
	private int bufferSize = 30 * 1024;
	/** File Downloader */
	private FileDownloader downloader;

	private RandomAccessFile saveFile;

	private int startPos;
	private DownloadTask mTaskItem;

	/**
	 * Initailization Download Thread
	 */
	public DownloadThread(FileDownloader downloader, URL downUrl, RandomAccessFile fileSave, int block, int startPos,
			int threadId, DownloadTask item) {
		this.mTaskItem = item;
		this.downUrl = downUrl;
		this.saveFile = fileSave;
		this.block = block;
		this.startPos = startPos;
		this.downloader = downloader;
		this.threadId = threadId;
		// Bytes this thread already holds. startPos is absolute in the file and thread n's block
		// starts at (n - 1) * block, so with block 1000, thread 2 resuming at 1300 starts with
		// 300.
		this.downLength = startPos - (threadId - 1) * block;
	}

	@Override
	public void run() {
		// only download if this thread's block is not complete yet
		if (downLength < block) {
			try {
				HttpGet httpGet = new HttpGet(downUrl.toString());
				
				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
				// if the file was downloaded, then continue
				httpGet.addHeader("RANGE","bytes=" + startPos + "-");
				HttpResponse response = httpclient.execute(httpGet);
				
				InputStream inStream = response.getEntity().getContent();
				
				// Read size: the full buffer for large blocks, 100 bytes for mid-sized ones, and 1
				// byte when the block is 100 bytes or less.
				int maxLength = 1;
				if (block > bufferSize) {	
					maxLength = bufferSize;
				} else if (block > 100) {
					maxLength = 100;
				} 
				
				byte[] buffer = new byte[maxLength];
				int offset = 0;
				print("thread: " + threadId + " start position: " + startPos + " start downloading");
				// The loop stops when the block is full, the stream ends, or the task is paused. A
				// pause leaves downLength short, so a later run resumes from there.
				while (downLength < block && (offset = inStream.read(buffer, 0, maxLength)) != -1
						&& !mTaskItem.isPause()) {
					 
					saveFile.write(buffer, 0, offset);
					// set save log for downloader
			
					downLength += offset;
					// Update statistic & notice
					downloader.update(threadId, downLength + (threadId - 1) * block);
					downloader.saveLogFile();
					downloader.append(offset);
					
					// Shrinks the next read so the thread never writes past its own block into the
					// next thread's range.
					int dif = block - downLength;
					if (dif < maxLength) {
						maxLength = dif;
					}

					if (mTaskItem.isPause()) {
						break;
					}
				}

				saveFile.close();
				inStream.close();
				print("thread: " + threadId + " finish downloading ");
				// Finished when the block is full or the file has no more bytes (the last block);
				// a pause leaves it unfinished.
				finish = downLength >= block || offset == -1;
				this.interrupt();

			} catch (Exception e) {
				// -1 marks a failed thread. finish stays false, so callers see it as not
				// completed.
				downLength = -1;
				print("thread: " + threadId + ":" + e);
			}
		}
	}

	/**
	 * output the current progress of Downloading, after enable log calling it
	 */
	private static void print(String msg) {
		HBLog.i("DownloadThread", msg);
	}

	/**
	 * check file if finished downloading or not
	 */
	public boolean isFinish() {
		return finish;
	}

	/**
	 * the datas which were downloaded
	 */
	public long getDownLength() {
		return downLength;
	}
}
