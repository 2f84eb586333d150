package com.sc.happyjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActJokeAboutTest {

	@Test
	public void showsTitleAndVersionAndGoesBack() {
		ActJokeAbout about = Robolectric.setupActivity(ActJokeAbout.class);

		assertEquals("关于", ((TextView) about.findViewById(R.id.txvTitle)).getText().toString());
		assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.txvVersion)).getText().toString());

		about.findViewById(R.id.btnBack).performClick();
		assertTrue(about.isFinishing());
	}
}
