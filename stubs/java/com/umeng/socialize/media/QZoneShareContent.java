// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.media;

/** Content shared to QQ zone. */
public class QZoneShareContent extends BaseShareContent {
}
