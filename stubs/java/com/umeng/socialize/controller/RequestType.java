// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.controller;

/** The kind of service asked of UMServiceFactory. */
public enum RequestType {
	SOCIAL
}
