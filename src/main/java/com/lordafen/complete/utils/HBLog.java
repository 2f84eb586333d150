package com.lordafen.complete.utils;

import android.util.Log;

/**
 * The app wall's log, written through android.util.Log.
 */
public class HBLog {

	/**
	 * Tag for the one-argument methods; the two-argument ones log under the caller's tag.
	 */
	private static final String TAG = "AppWall";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
