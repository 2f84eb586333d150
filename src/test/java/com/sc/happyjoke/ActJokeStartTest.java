package com.sc.happyjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CategoryInfo;
import unnamed.JokeItem;

@RunWith(RobolectricTestRunner.class)
public class ActJokeStartTest {

	static final String REPORTS = "http://jokes.example:8082/gprs/reports";

	@Test
	public void opensTheJokeListWithTheCategoriesAndTheFirstCategorysJokes() {
		ActJokeList list = AppDriver.startApp();

		GridView grid = (GridView) list.findViewById(R.id.gvClass);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			labels.add(((CategoryInfo) grid.getAdapter().getItem(i)).getName());
		}
		assertEquals(List.of("冷笑", "夫妻", "校园", "职场", "爆笑", "推荐"), labels);

		List<String> jokes = new ArrayList<String>();
		for (int i = 0; i < list.jokeAdapter.getCount(); i++) {
			jokes.add(((JokeItem) list.jokeAdapter.getItem(i)).getBody());
		}
		assertEquals(List.of("企鹅的烦恼", "会计的早餐", "一加一", "失眠"), jokes);
	}

	@Test
	public void sendsTheFirstRunReportOnTheFirstStartOnly() throws Exception {
		int before = reports();
		AppDriver.startApp();
		assertEquals(before + 1, reports());
		assertTrue(AppDriver.fetch(REPORTS).contains("vi=HappyJoke"));

		ActJokeStart again = Robolectric.setupActivity(ActJokeStart.class);
		AppDriver.waitUntil("the categories", () -> shadowOf(again).getNextStartedActivity() != null);
		assertEquals(before + 1, reports());
	}

	private static int reports() throws Exception {
		String text = AppDriver.fetch(REPORTS);
		return text.isEmpty() ? 0 : text.split("\n").length;
	}
}
