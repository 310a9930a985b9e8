// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.bean;

/** The share platforms. */
public enum SHARE_MEDIA {
	EMAIL, SMS, RENREN, DOUBAN, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, TENCENT, SINA
}
