package com.lordafen.complete.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables that the app wall builds in code.
 */
public class Views {

	/**
	 * The solid, rounded background behind a "+N分钟" label.
	 */
	public static Drawable getShapeLabel() {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(0xFFFF6600);
		// The radius is in pixels, not dp.
		shape.setCornerRadius(8);
		return shape;
	}
}
