package com.sc.happyjoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActJokeContentTest {

	/** Opens the joke at a row of the first category's list, as a tap on that row does. */
	static ActJokeContent open(int row) {
		ActJokeList list = AppDriver.startApp();
		ListView rows = (ListView) list.findViewById(R.id.lvList);
		// Sends the tap with that row's view and position, as the list itself would.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(ActJokeContent.class, intent).setup().get();
	}

	static List<String> lines(ActJokeContent content) {
		ListView rows = (ListView) content.findViewById(R.id.lvContent);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			lines.add(rows.getAdapter().getItem(i).toString());
		}
		return lines;
	}

	static String text(ActJokeContent content, int id) {
		return ((TextView) content.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheJokesLinesAndHeaderAndLoadsItsNextPage() {
		ActJokeContent content = open(0);
		assertEquals("冷笑话", text(content, R.id.txvTitle));
		assertEquals("企鹅的烦恼", text(content, R.id.txvContentTitle));
		assertEquals("2014-05-01网友投稿", text(content, R.id.txvTime));
		assertEquals(List.of("一只企鹅问北极熊：“你为什么不来南极玩？”", "北极熊说：“太远了。”"), lines(content));

		// Reaching the end of the lines loads the joke's next page, appended to the same list.
		AppDriver.scrollToEnd(content, R.id.lvContent);
		AppDriver.waitUntil("the joke's second page", () -> lines(content).size() == 4);
		// The second page's first line starts with a line break.
		assertEquals(List.of("一只企鹅问北极熊：“你为什么不来南极玩？”", "北极熊说：“太远了。”",
				"\n企鹅说：“那我去找你。”", "北极熊说：“也太远了。”"), lines(content));
	}

	@Test
	public void stepsToThePreviousAndNextJokeWithToastsAtTheEnds() {
		// Row 3 is the last joke in the list, so Next gives only the last-item toast.
		ActJokeContent content = open(3);
		content.findViewById(R.id.btnNextItem).performClick();
		// Checked without waiting, because no joke is loaded at the end of the list.
		assertEquals(content.getString(R.string.lastItem), ShadowToast.getTextOfLatestToast());

		content.findViewById(R.id.btnLastItem).performClick();
		AppDriver.waitUntil("the previous joke", () -> "一加一".equals(text(content, R.id.txvContentTitle)));
		assertEquals(List.of("老师：“一加一等于几？”", "学生：“您先说要哪种答案。”"), lines(content));
		content.findViewById(R.id.btnLastItem).performClick();
		AppDriver.waitUntil("the joke before", () -> "会计的早餐".equals(text(content, R.id.txvContentTitle)));
		content.findViewById(R.id.btnLastItem).performClick();
		AppDriver.waitUntil("the first joke", () -> "企鹅的烦恼".equals(text(content, R.id.txvContentTitle)));
		content.findViewById(R.id.btnLastItem).performClick();
		// At the first joke, Previous gives the first-item toast.
		assertEquals(content.getString(R.string.firstItem), ShadowToast.getTextOfLatestToast());

		content.findViewById(R.id.btnNextItem).performClick();
		AppDriver.waitUntil("the next joke", () -> "会计的早餐".equals(text(content, R.id.txvContentTitle)));
	}

	@Test
	public void sharesTheJokesText() {
		ActJokeContent content = open(2);
		content.findViewById(R.id.btnShare).performClick();

		Intent chooser = shadowOf(content).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the joke's lines joined by line breaks, followed by the app's
		// signature line.
		assertEquals("老师：“一加一等于几？”\n学生：“您先说要哪种答案。”\n----来自《天天笑不停》",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
