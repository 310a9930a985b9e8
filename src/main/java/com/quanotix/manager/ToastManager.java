/*
 * Shows the message briefly in a short-length toast for the given context.
 */
package com.quanotix.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastManager {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
