// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what is to be shared and offers the platforms in a plain chooser; nothing is sent to any
 * platform.
 */
public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	/** One content per platform kind; a later one of the same kind replaces the earlier. */
	private final Map<Class<?>, BaseShareContent> media = new LinkedHashMap<Class<?>, BaseShareContent>();
	private String content;
	private UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setShareMedia(BaseShareContent shareContent) {
		media.put(shareContent.getClass(), shareContent);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Shows the configured platforms in order; choosing one just closes the chooser. */
	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).name();
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, null).show();
	}
}
