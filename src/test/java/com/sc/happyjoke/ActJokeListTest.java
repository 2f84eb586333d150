package com.sc.happyjoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.JokeItem;
import unnamed.ParamKeys;

@RunWith(RobolectricTestRunner.class)
public class ActJokeListTest {

	@Test
	public void theArrowsPageTheCategoryGrid() {
		ActJokeList list = AppDriver.startApp();
		View left = list.findViewById(R.id.btnLeft);
		View right = list.findViewById(R.id.btnRigth);
		// On the first page there is nothing to the left, so the left arrow starts hidden.
		assertEquals(View.GONE, left.getVisibility());

		right.performClick();
		// Six categories fill the first page and the two left over make the second; on that last
		// page the right arrow hides.
		assertEquals(List.of("儿童", "每日一笑"), AppDriver.labels(list));
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());

		left.performClick();
		assertEquals(List.of("冷笑", "夫妻", "校园", "职场", "爆笑", "推荐"), AppDriver.labels(list));
		assertEquals(View.GONE, left.getVisibility());
	}

	@Test
	public void anotherCategoryShowsItsJokesOrOpensItsOnlyUntitledEntry() {
		ActJokeList list = AppDriver.startApp();
		AppDriver.tapCategory(list, 2);
		// The jokes load off the main thread, so the test waits for them instead of asserting at
		// once.
		AppDriver.waitUntil("校园's jokes", () -> AppDriver.jokes(list).equals(List.of("作业", "考试")));

		list.findViewById(R.id.btnRigth).performClick();
		AppDriver.tapCategory(list, 1);
		Intent[] opened = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is kept in opened[0] from
		// inside the wait.
		AppDriver.waitUntil("每日一笑's first entry", () -> (opened[0] = shadowOf(list).getNextStartedActivity()) != null);
		assertEquals("j21", ((JokeItem) opened[0].getSerializableExtra(ParamKeys.contentKey)).getId());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPagesUntilTheLast() {
		ActJokeList list = AppDriver.startApp();
		AppDriver.scrollToEnd(list, R.id.lvList);
		// Pages hold four jokes: the first scroll takes the list from 4 to 8, and the second adds
		// only the last 2, giving 10.
		AppDriver.waitUntil("page 2", () -> AppDriver.jokes(list).size() == 8);
		AppDriver.scrollToEnd(list, R.id.lvList);
		AppDriver.waitUntil("page 3", () -> AppDriver.jokes(list).size() == 10);
		assertEquals("蜗牛", AppDriver.jokes(list).get(9));
	}

	@Test
	public void aTappedJokeOpensWithItsContent() {
		ActJokeList list = AppDriver.startApp();
		ListView rows = (ListView) list.findViewById(R.id.lvList);
		// getView builds row 1, the second joke; 1 is also passed as its id.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);

		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ActJokeContent.class.getName(), intent.getComponent().getClassName());
		JokeItem joke = (JokeItem) intent.getSerializableExtra(ParamKeys.contentKey);
		assertEquals("会计每天早上只吃半个鸡蛋。\n同事问为什么。", joke.getContent());
		assertEquals("2014-05-02", joke.author.getTime());
	}
}
