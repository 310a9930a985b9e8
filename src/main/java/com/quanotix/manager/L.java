/*
 * Wraps android.util.Log: the one-argument forms log under the fixed TAG, and the two-argument
 * forms under the caller's tag.
 */
package com.quanotix.manager;

import android.util.Log;

/**
 * The app's log.
 */
public class L {

	private static final String TAG = "quanotix";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}
}
