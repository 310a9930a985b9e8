// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.sso;

import android.app.Activity;

/** Single sign-on with QQ zone; it signs nobody on here. */
public class QZoneSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId) {
	}
}
