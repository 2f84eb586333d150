package com.sc.happyjoke;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a user would, with an SD card mounted, under Robolectric against the
 * stand-ins, and prints what the joke list then shows. Run by the README's run command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() {
		// Set before startApp, so the app finds the card mounted from its first check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActJokeList list = AppDriver.startApp();
		ViewGroup wall = (ViewGroup) list.findViewById(R.id.appwall);
		// imgIcon is found by name at run time; the wall fills in later, so this waits for its
		// first icon.
		AppDriver.waitUntil("the app wall's grid", () -> wall.findViewById(list.getResources()
				.getIdentifier("imgIcon", "id", list.getPackageName())) != null);

		StringBuilder out = new StringBuilder("分类: ").append(String.join(" ", AppDriver.labels(list)));
		out.append("\n笑话:");
		for (String joke : AppDriver.jokes(list)) {
			out.append("\n  ").append(joke);
		}
		out.append("\n应用墙:");
		List<String> texts = new ArrayList<String>();
		collectTexts(wall, texts);
		for (String text : texts) {
			out.append("\n  ").append(text);
		}
		System.out.println(out);
	}

	private static void collectTexts(View view, List<String> texts) {
		// A hidden or empty TextView adds nothing and, not being a ViewGroup, is not searched
		// further.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
