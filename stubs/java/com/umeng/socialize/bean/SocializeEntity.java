// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.bean;

/** The result of a share, as handed to a listener. */
public class SocializeEntity {
}
