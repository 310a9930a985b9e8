// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The share settings: the platform order and the removed platforms. */
public class SocializeConfig {

	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
	private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

	public void supportQQPlatform(Activity activity, String appId, String targetUrl) {
	}

	public void setSsoHandler(QZoneSsoHandler handler) {
	}

	public UMWXHandler supportWXPlatform(Activity activity, String appId, String targetUrl) {
		return new UMWXHandler();
	}

	public void supportWXCirclePlatform(Activity activity, String appId, String targetUrl) {
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order.clear();
		order.addAll(Arrays.asList(platforms));
	}

	/** The platforms to offer: the order minus the removed ones. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>(order);
		list.removeAll(removed);
		return list;
	}
}
