// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.media;

/** Content shared to WeChat friends. */
public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(UMImage image) {
		setShareImage(image);
	}

	public void setAppWebSite(String url) {
		setTargetUrl(url);
	}
}
