/*
 * Gives access to the universal image loader singleton and two cached DisplayImageOptions presets.
 * Each preset shows the same default drawable while loading, on empty URI and on failure, and
 * caches in memory and on disk.
 */
package com.quanotix.manager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.veldeza.xhdc.R;

public class ImageManager {

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
	
	/**
	 * 头像及新闻图片配置
	 */
	private static DisplayImageOptions newsHeadOptions;
	public static DisplayImageOptions getNewsHeadOptions(){
		
		// Built on the first call and returned as the same object afterwards.
		if (newsHeadOptions == null) {
			newsHeadOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.gallery_default)
					.showImageOnFail(R.drawable.gallery_default)
					.showImageOnLoading(R.drawable.gallery_default)

					.cacheInMemory(true)
					.cacheOnDisc(true).build();
		}
		return newsHeadOptions;
	}
	/**
	 * 功能及首页等  配置
	 */
	private static DisplayImageOptions viewsHeadOptions;
	public static DisplayImageOptions getViewsHeadOptions(){
		
		if (viewsHeadOptions == null) {
			// Unlike the news preset, this one scales to exact size, decodes as RGB_565, respects
			// EXIF orientation and fades images in over 100 ms.
			viewsHeadOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.gallery_default)
					.showImageForEmptyUri(R.drawable.gallery_default)
					.showImageOnFail(R.drawable.gallery_default)
					.resetViewBeforeLoading(false)
					.cacheOnDisc(true)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(100))
					.build();		
		}
		return viewsHeadOptions;
	}
	
}
