// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.sso;

/** The WeChat platform handler. */
public class UMWXHandler {

	private String title;

	public void setWXTitle(String title) {
		this.title = title;
	}
}
