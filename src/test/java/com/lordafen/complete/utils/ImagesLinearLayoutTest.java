package com.lordafen.complete.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.sc.happyjoke.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagesLinearLayoutTest {

	@Test
	public void loadsItsImagesOneAfterTheOtherWhileTheDialogShows() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Dialog dialog = new Dialog(activity);
		dialog.show();
		ArrayList<String> urls = new ArrayList<String>(List.of(
				"http://s.pushserver.example:5000/pushsystem/files/shot1.png",
				"http://s.pushserver.example:5000/pushsystem/files/shot2.png"));

		ImagesLinearLayout images = new ImagesLinearLayout(activity, dialog, urls);
		// Two image cells with a spacer between them.
		assertEquals(3, images.getChildCount());
		// Children 0 and 2 are the images and child 1 is the spacer. Both must end up with a
		// drawable.
		AppDriver.waitUntil("both images", () -> ((ImageView) images.getChildAt(0)).getDrawable() != null
				&& ((ImageView) images.getChildAt(2)).getDrawable() != null);
	}

	@Test
	public void loadsItsImagesWhenMadeBeforeTheDialogShows() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Dialog dialog = new Dialog(activity);
		ImagesLinearLayout images = new ImagesLinearLayout(activity, dialog, new ArrayList<String>(List.of(
				"http://s.pushserver.example:5000/pushsystem/files/shot1.png")));
		// The dialog shows only after the layout is made, and the image must still load.
		dialog.show();
		AppDriver.waitUntil("the image", () -> ((ImageView) images.getChildAt(0)).getDrawable() != null);
	}
}
