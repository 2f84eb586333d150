package com.sc.happyjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FirstRunReporter;


@RunWith(RobolectricTestRunner.class)
public class ActJokeStartTest {

	static final String REPORTS = "http://jokes.example:8082/gprs/reports";

	@Test
	public void opensTheJokeListWithTheCategoriesAndTheFirstCategorysJokes() {
		ActJokeList list = AppDriver.startApp();

		assertEquals(List.of("冷笑", "夫妻", "校园", "职场", "爆笑", "推荐"), AppDriver.labels(list));
		assertEquals(List.of("企鹅的烦恼", "会计的早餐", "一加一", "失眠"), AppDriver.jokes(list));
	}

	@Test
	public void sendsTheFirstRunReportOnTheFirstStartOnly() throws Exception {
		// The report count outlives each test, so only the rise from before is checked.
		int before = reports();
		AppDriver.startApp();
		assertEquals(before + 1, reports());
		assertTrue(AppDriver.fetch(REPORTS).contains("vi=HappyJoke"));

		// A second start still forwards to the list, but the first-run flag is already set, so no
		// report may follow.
		ActJokeStart again = Robolectric.setupActivity(ActJokeStart.class);
		AppDriver.waitUntil("the categories", () -> shadowOf(again).getNextStartedActivity() != null);
		assertEquals(before + 1, reports());
	}

	@Test
	public void aReportValueWithASpaceIsSentAndRecorded() throws Exception {
		int before = reports();
		Context app = RuntimeEnvironment.getApplication();
		// The value holds a space, so the query must encode it for the report to land and the flag
		// to be set.
		new FirstRunReporter(app, "http://jokes.example:8082/gprs/ma.asp", Map.of("vi", "HappyJoke 1.0")).run();
		assertTrue(AppDriver.firstRunRecorded(app));
		assertEquals(before + 1, reports());
	}

	private static int reports() throws Exception {
		String text = AppDriver.fetch(REPORTS);
		// An empty text would split into one empty line, so it is counted as 0.
		return text.isEmpty() ? 0 : text.split("\n").length;
	}
}
