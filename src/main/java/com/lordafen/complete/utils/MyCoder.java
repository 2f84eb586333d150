package com.lordafen.complete.utils;

import android.util.Base64;

/**
 * encode gives URL-safe Base64 without padding or line breaks, so its result can name a file.
 * decode hands back the text's own bytes: the strings that the code keeps encoded stay as they are.
 */
public class MyCoder {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		// Bytes in the platform's default charset. No Base64 decoding takes place.
		return text.getBytes();
	}
}
