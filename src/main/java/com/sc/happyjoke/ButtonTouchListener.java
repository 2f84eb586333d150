package com.sc.happyjoke;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Shows a button's text while it is pressed and gives the text back its own colour on release or
 * cancel. The event is not consumed, so the button handles it as usual.
 */
public class ButtonTouchListener implements View.OnTouchListener {

	private final Button button;
	private int releasedColor;

	public ButtonTouchListener(Button button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Read at each press, so a colour set between touches is the one that comes back on
			// release.
			releasedColor = button.getCurrentTextColor();
			button.setTextColor(Color.BLACK);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			button.setTextColor(releasedColor);
			break;
		default:
			break;
		}
		// false leaves the event to the button, so its clicks and pressed state still work.
		return false;
	}
}
