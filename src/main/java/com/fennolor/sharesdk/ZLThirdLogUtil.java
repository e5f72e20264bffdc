/*
 * Writes info and error lines to Logcat under one shared tag.
 */
package com.fennolor.sharesdk;

import android.util.Log;

/**
 * Log output of the third-party SDK wrappers.
 */
public class ZLThirdLogUtil {
	private static final String TAG = "ZLThirdSDK";

	public static void logI(String msg) {
		// String.valueOf turns a null message into "null" instead of throwing.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
