/*
 * Reads the screen width in pixels and the density factor from the context's display metrics on
 * each call.
 */
package com.quanotix.manager;

import android.content.Context;

/**
 * Screen figures.
 */
public class DeviceManager {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
