package com.lordafen.complete.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sc.happyjoke.AppDriver;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

	static final String APK = "http://s.pushserver.example:5000/pushsystem/apk/com.example.notes.apk";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static DownloadTask task(String url) {
		DownloadTask task = new DownloadTask();
		task.download_url = url;
		task.task_status = DownloadTask.TASK_STATUS_DOWNLOADING;
		return task;
	}

	/** Counts the bytes that its DownloadThreads fetch, and pauses the task after a given number of blocks read. */
	static class CountingDownloader extends FileDownloader {
		final AtomicInteger fetched = new AtomicInteger();
		final DownloadTask task;
		final int pauseAfter;
		int reads = 0;

		CountingDownloader(File dir, DownloadTask task, int pauseAfter) {
			// Three threads, with listeners that do nothing.
			super(RuntimeEnvironment.getApplication(), dir, 3, t -> { }, (done, total, t) -> { }, task);
			this.task = task;
			this.pauseAfter = pauseAfter;
		}

		@Override
		public synchronized void append(int size) {
			super.append(size);
			// Only bytes read by DownloadThreads count. The append that download() makes for
			// resumed bytes does not.
			if (Thread.currentThread() instanceof DownloadThread) {
				fetched.addAndGet(size);
				// A pauseAfter of -1 never matches, so that task is never paused.
				if (++reads == pauseAfter) {
					task.task_status = DownloadTask.TASK_STATUS_PAUSE;
				}
			}
		}
	}

	@Test
	public void aDownloadCutOffMidwayResumesFromTheSavedPositions() throws Exception {
		File dir = folder.newFolder("download");
		DownloadTask first = task(APK);
		// Pauses after the first read, leaving the file partly written and the positions saved.
		CountingDownloader cut = new CountingDownloader(dir, first, 1);
		cut.download();
		assertEquals(DownloadTask.TASK_STATUS_PAUSE, first.task_status);
		assertTrue(cut.fetched.get() > 0);

		DownloadTask again = task(APK);
		// A new downloader with a new task for the same URL picks up the saved positions.
		CountingDownloader resumed = new CountingDownloader(dir, again, -1);
		resumed.download();
		byte[] served = AppDriver.bytes(APK);
		assertEquals(DownloadTask.TASK_STATUS_COMPLETE, again.task_status);
		// Together the two runs fetch exactly the file's size, so no byte is fetched twice.
		assertEquals(served.length - cut.fetched.get(), resumed.fetched.get());
		assertArrayEquals(served, Files.readAllBytes(new File(dir, "com.example.notes.apk").toPath()));
	}

	@Test
	public void aThreadPausedBeforeItsBlockIsFullIsNotFinished() throws Exception {
		File dir = folder.newFolder("download");
		DownloadTask task = task(APK);
		CountingDownloader downloader = new CountingDownloader(dir, task, 1);
		DownloadThread thread = new DownloadThread(downloader, new URL(APK),
				new RandomAccessFile(new File(dir, "com.example.notes.apk"), "rw"), 1000, 0, 1, task);
		thread.start();
		thread.join();
		assertEquals(DownloadTask.TASK_STATUS_PAUSE, task.task_status);
		assertFalse(thread.isFinish());
	}

	@Test
	public void aFileWhoseSizeCantBeHadLeavesTheTaskFailed() throws Exception {
		File dir = folder.newFolder("download");
		DownloadTask task = task("http://s.pushserver.example:5000/pushsystem/apk/none.apk");
		int[] told = {0};
		new FileDownloader(RuntimeEnvironment.getApplication(), dir, 3, t -> told[0] = t.task_status,
				(done, total, t) -> { }, task);
		assertEquals(DownloadTask.TASK_STATUS_FAILED, task.task_status);
		assertEquals(DownloadTask.TASK_STATUS_FAILED, told[0]);
		// The directory stays empty because the size is checked before any file is made.
		assertEquals(0, dir.list().length);
	}
}
