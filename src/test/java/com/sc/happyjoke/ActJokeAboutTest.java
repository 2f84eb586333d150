package com.sc.happyjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActJokeAboutTest {

	@Test
	public void opensFromTheJokeListWithTitleAndVersionAndGoesBack() {
		ActJokeList list = AppDriver.startApp();
		list.findViewById(R.id.btnAbout).performClick();
		// The About button starts ActJokeAbout, which is built here from that intent.
		Intent intent = shadowOf(list).getNextStartedActivity();
		ActJokeAbout about = Robolectric.buildActivity(ActJokeAbout.class, intent).setup().get();

		assertEquals("关于", ((TextView) about.findViewById(R.id.txvTitle)).getText().toString());
		assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.txvVersion)).getText().toString());

		about.findViewById(R.id.btnBack).performClick();
		// Back finishes the screen rather than starting another.
		assertTrue(about.isFinishing());
	}
}
