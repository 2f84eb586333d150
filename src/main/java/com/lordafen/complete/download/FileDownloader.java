package com.lordafen.complete.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordafen.complete.utils.HBLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a task's file with several DownloadThreads, one block each, through HTTP Range
 * requests. Each thread's position is kept on disk, so a new FileDownloader for the same URL
 * resumes where the last one stopped.
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	private static final String LOG_FILE = "download_positions";

	public interface DownloadStateListener {
		void onDownloadStatusChanged(DownloadTask task);
	}

	public interface DownloadProgressListener {
		void onDownloadSize(long downloaded, long total, DownloadTask task);
	}

	private final DownloadStateListener stateListener;
	private final DownloadProgressListener progressListener;
	private final DownloadTask task;
	private final SharedPreferences log;
	private final DownloadThread[] threads;
	/** thread id (from 1) -> position in the file that the thread has reached */
	private final Map<Integer, Integer> positions = new ConcurrentHashMap<Integer, Integer>();
	private URL url;
	private File saveFile;
	private int fileSize;
	private int block;
	private int downloadSize = 0;

	/**
	 * Learns the file's size and prepares the target file in saveDir, named by the URL's last path
	 * segment; when the size can't be had the task is marked failed.
	 */
	public FileDownloader(Context context, File saveDir, int threadNum, DownloadStateListener stateListener,
			DownloadProgressListener progressListener, DownloadTask task) {
		this.stateListener = stateListener;
		this.progressListener = progressListener;
		this.task = task;
		this.threads = new DownloadThread[threadNum];
		this.log = context.getSharedPreferences(LOG_FILE, Context.MODE_PRIVATE);
		try {
			url = new URL(task.download_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Only a 200 answer gives a size. Any other code, or a missing Content-Length (-1),
			// ends in the failed branch below.
			fileSize = conn.getResponseCode() == 200 ? conn.getContentLength() : -1;
			conn.disconnect();
			if (fileSize <= 0) {
				throw new IllegalStateException("unknown file size: " + task.download_url);
			}
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			// The name is everything after the URL's last '/', e.g.
			// ".../apk/com.example.notes.apk" gives "com.example.notes.apk".
			saveFile = new File(saveDir, task.download_url.substring(task.download_url.lastIndexOf('/') + 1));
			task.target_path = saveFile.getAbsolutePath();
			// Ceiling division, so the blocks cover the whole file: 10 bytes over 3 threads gives
			// blocks of 4, covering 0-4, 4-8 and 8-10.
			block = (fileSize + threadNum - 1) / threadNum;
			for (int i = 1; i <= threadNum; i++) {
				int saved = log.getInt(logKey(i), -1);
				// This runs before the file is created below, so positions saved for a file that
				// has since been deleted are dropped and every thread starts over.
				if (saved >= 0 && saveFile.exists()) {
					positions.put(i, saved);
				}
			}
			RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
			// Sizes the file up front so each thread can seek into its own block and write there.
			file.setLength(fileSize);
			file.close();
		} catch (Exception e) {
			HBLog.w(TAG, e.toString());
			task.task_status = DownloadTask.TASK_STATUS_FAILED;
			stateListener.onDownloadStatusChanged(task);
		}
	}

	private String logKey(int threadId) {
		// Keys are per URL and thread, e.g. ".../com.example.notes.apk#2", so downloads of
		// different URLs keep separate positions.
		return task.download_url + "#" + threadId;
	}

	/**
	 * Runs one thread per unfinished block, reports progress until every thread has stopped, then
	 * sets the task complete, or failed when bytes are missing and the task was not paused, and
	 * tells the state listener.
	 */
	public void download() throws Exception {
		for (int i = 0; i < threads.length; i++) {
			int threadId = i + 1;
			Integer saved = positions.get(threadId);
			// A resumed thread starts from its saved position, otherwise from the start of its
			// block.
			int start = saved != null ? saved : i * block;
			// The last block ends at the file's size, not at threadId * block.
			int end = Math.min(threadId * block, fileSize);
			positions.put(threadId, start);
			// Counts the bytes a resumed thread already has, so the progress and the completion
			// check include them.
			append(start - i * block);
			// An already full block gets no thread. Its slot stays null, and the join loop skips
			// it.
			if (start < end) {
				RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
				file.seek(start);
				threads[i] = new DownloadThread(this, url, file, block, start, threadId, task);
				threads[i].start();
			}
		}
		// Stores every start position at once, so a stop before the first update still resumes
		// from here.
		saveLogFile();
		for (DownloadThread thread : threads) {
			// Reports progress about once a second while it waits for each thread in turn.
			while (thread != null && thread.isAlive()) {
				thread.join(1000);
				progressListener.onDownloadSize(downloadSize, fileSize, task);
			}
		}
		// The positions are removed only on completion, so a later download of the same URL starts
		// fresh.
		if (downloadSize >= fileSize) {
			progressListener.onDownloadSize(downloadSize, fileSize, task);
			task.task_status = DownloadTask.TASK_STATUS_COMPLETE;
			clearLogFile();
		} else if (!task.isPause()) {
			task.task_status = DownloadTask.TASK_STATUS_FAILED;
		}
		stateListener.onDownloadStatusChanged(task);
	}

	/**
	 * Changes only the in-memory position. It reaches disk with the next saveLogFile.
	 */
	public void update(int threadId, int position) {
		positions.put(threadId, position);
	}

	public synchronized void saveLogFile() {
		SharedPreferences.Editor editor = log.edit();
		for (Map.Entry<Integer, Integer> entry : positions.entrySet()) {
			editor.putInt(logKey(entry.getKey()), entry.getValue());
		}
		editor.commit();
	}

	private synchronized void clearLogFile() {
		SharedPreferences.Editor editor = log.edit();
		for (int i = 1; i <= threads.length; i++) {
			editor.remove(logKey(i));
		}
		editor.commit();
	}

	public synchronized void append(int size) {
		downloadSize += size;
	}
}
