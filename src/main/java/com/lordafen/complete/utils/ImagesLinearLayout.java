/*
 * A horizontal row of ImageViews, one per URL, filled one image at a time. The constructor builds
 * blank views and posts a message for index 0. The handler loads that index through
 * DrawableManager, and the callback then posts index+1. The chain stops once index reaches size or
 * isCancel reports that the dialog is gone.
 */
package com.lordafen.complete.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ImagesLinearLayout extends LinearLayout {
	
	private static final int THREAD_START = 0x01;
	private int size = 0;
	private int index = 0;
	private Activity activity;
	private Dialog dialog;
	private ArrayList<ImageView> iconArray;
	private ArrayList<String> imagesArray;
	/**
	 * Created as the object is built, so it runs on the constructing thread's Looper, as do the
	 * image callbacks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case THREAD_START:
				if (!isCancel()) {
					// The shared index is reset from the message, so each step loads the URL and
					// view at the same position.
					index = msg.arg1;
					if (index < size) {
						ImageView icon = iconArray.get(index);
						String url = imagesArray.get(index);
						loadImage(icon, url);
					}
				}
				break;
			}
		};
	};
	
	public ImagesLinearLayout(Activity activity, Dialog dialog, ArrayList<String> iconArray) {
		super(activity);
		this.activity = activity;
		this.dialog = dialog;
		this.imagesArray = iconArray;
		this.iconArray = new ArrayList<ImageView>();
		if (imagesArray != null) {
			size = imagesArray.size();
		}
		
		
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		createDefaultView();
		// Posting the message instead of loading right away puts the first load after the
		// constructor's caller has finished.
		Message msg = new Message();
		msg.what = THREAD_START;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}
	
	private void createDefaultView() {
		// The views are made even before the dialog shows, since the queued load runs after show.
		if (size == 0) {
			return;
		}
		// Integer math; a 1080-pixel-wide screen gives mWidth 540 and mHeight 540*800/480 = 900.
		int mWidth = activity.getResources().getDisplayMetrics().widthPixels/2;
		int mHeight = mWidth*800/480;
		
		for (int i = 0; i < size; i++) {
			ImageView icon = new ImageView(activity);
			LayoutParams param = new LayoutParams(mWidth, mHeight);
			icon.setLayoutParams(param);
			icon.setImageDrawable(null);
			// Spacers sit only between images, so n URLs give 2n-1 children, while iconArray holds
			// only the images and stays aligned with imagesArray.
			if (i > 0) {
				addView(getBlankView());
			}
			addView(icon);
			iconArray.add(icon);
		}
	}
	private View getBlankView() {
		View view = new View(activity);
		LayoutParams param = new LayoutParams(dip2px(activity, 10), LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(param);
		return view;
	}
	
	private void loadImage(final ImageView icon, String url) {
		  DrawableManager.getInstance().loadDrawable(activity, url,
                  url, new DrawableManager.ImageCallback() {
              public void imageLoaded(Object key, String url,
                      Drawable imageDrawable) {
                  if (isCancel()) {
                      return;
                  }
                  // A failed load keeps the blank view, and the chain still goes on to the next
                  // URL.
                  if(imageDrawable != null) {
                      icon.setImageDrawable(imageDrawable);
                  }
                  Message msg = new Message();
                  msg.what = THREAD_START;
                  index++;
                  msg.arg1 = index;
                  handler.sendMessage(msg);

              }
          });
	}
	private boolean isCancel() {
		// Loading stops when there is nothing to load or the dialog is no longer showing;
		// dismissing the dialog ends the chain.
		if (dialog == null || imagesArray == null || size == 0 || !dialog.isShowing()) {
			return true;
		}
		return false;
	}
	
	private int dip2px(Activity activity , float dipValue) {
	    float scale = activity.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10 dip at density 2.0 gives
	    // 20.5, which becomes 20.
	    return (int) (dipValue * scale + 0.5f);
	} 
}
