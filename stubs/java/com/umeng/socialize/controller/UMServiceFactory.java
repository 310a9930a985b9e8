// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.controller;

/** Makes share services. */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
