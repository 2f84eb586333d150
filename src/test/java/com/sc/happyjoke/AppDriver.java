package com.sc.happyjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import unnamed.CategoryInfo;
import unnamed.JokeItem;

/**
 * Drives the app as a user starts it, against the stand-ins in stubs/.
 */
public final class AppDriver {

	/** Runs the main looper until the condition holds; fails after 60 seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is 60000 ms, so a condition that never holds fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			// Running the main looper first lets posted UI updates from background loads happen
			// before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// Replies arrive on other threads; the short sleep gives them time rather than
				// spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Starts the launcher, waits for the first-run report and the categories, and opens the joke list
	 * that the launcher asks for, waiting until its first jokes are shown.
	 */
	public static ActJokeList startApp() {
		ActJokeStart start = Robolectric.setupActivity(ActJokeStart.class);
		Intent[] next = new Intent[1];
		// The intent is kept in next[0] because getNextStartedActivity removes it from the queue.
		waitUntil("the joke list to be started", () -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		// Waiting for the flag here means a later start in the same test finds it set.
		waitUntil("the first-run flag", () -> firstRunRecorded(start));
		assertEquals(ActJokeList.class.getName(), next[0].getComponent().getClassName());
		// The list is built from the launcher's own intent, so it gets the categories the launcher
		// passed on.
		ActJokeList list = Robolectric.buildActivity(ActJokeList.class, next[0]).setup().get();
		waitUntil("the first jokes", () -> list.jokeAdapter.getCount() > 0);
		return list;
	}

	public static boolean firstRunRecorded(Context context) {
		// The file and key names must match the ones the app writes, or this always gives false.
		return context.getSharedPreferences("sharedmessage", Context.MODE_PRIVATE).getBoolean("firstGoingApp", false);
	}

	/** The bytes at a stand-in's URL. */
	public static byte[] bytes(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The text at a stand-in's URL, e.g. its /reports list. */
	public static String fetch(String url) throws Exception {
		return new String(bytes(url), StandardCharsets.UTF_8);
	}

	/** The names on the category grid's current page. */
	public static List<String> labels(ActJokeList list) {
		GridView grid = (GridView) list.findViewById(R.id.gvClass);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			labels.add(((CategoryInfo) grid.getAdapter().getItem(i)).getName());
		}
		return labels;
	}

	/** The titles shown in the joke list. */
	public static List<String> jokes(ActJokeList list) {
		List<String> jokes = new ArrayList<String>();
		for (int i = 0; i < list.jokeAdapter.getCount(); i++) {
			jokes.add(((JokeItem) list.jokeAdapter.getItem(i)).getTitle());
		}
		return jokes;
	}

	public static void tapCategory(ActJokeList list, int index) {
		GridView grid = (GridView) list.findViewById(R.id.gvClass);
		// A fresh cell is built with getView and its button clicked, so this relies on getView
		// attaching the click handler.
		grid.getAdapter().getView(index, null, grid).findViewById(R.id.btnClassify).performClick();
	}

	/** Shows the last row, then tells the list's scroll listener that scrolling has stopped. */
	public static void scrollToEnd(Activity activity, int listId) {
		ListView rows = (ListView) activity.findViewById(listId);
		// Precondition: the list has at least one row, or the position becomes -1.
		rows.setSelection(rows.getAdapter().getCount() - 1);
		// The listener is only told once layout puts the last row in view, so
		// getLastVisiblePosition already points at it.
		AppDriver.waitUntil("the last row to be laid out", () -> rows.getLastVisiblePosition() == rows.getAdapter().getCount() - 1);
		// setSelection alone does not report a scroll, so the idle state is sent to the listener
		// by hand.
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
