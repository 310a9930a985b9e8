/*
 * Holds an ad's title, link text and image name, and moves them through a Parcel as three strings
 * in declaration order. CREATOR reads them back in that same order.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A headline ad (OPT 122 homeAds, OPT 130 ads); describe is the URL it opens, or "". Parcelable so
 * the ads can be handed to the news pages.
 */
public class NewsAds implements Parcelable {

	private String title;
	private String describe;
	private String image_filename;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is title, describe, image_filename. A field added here must be added in
		// createFromParcel at the same spot.
		dest.writeString(title);
		dest.writeString(describe);
		dest.writeString(image_filename);
	}

	public static final Parcelable.Creator<NewsAds> CREATOR = new Parcelable.Creator<NewsAds>() {
		@Override
		public NewsAds createFromParcel(Parcel in) {
			NewsAds a = new NewsAds();
			a.title = in.readString();
			// Parcel's writeString and readString carry null through unchanged, so a check for no
			// link should test for both null and "".
			a.describe = in.readString();
			a.image_filename = in.readString();
			return a;
		}

		@Override
		public NewsAds[] newArray(int size) {
			return new NewsAds[size];
		}
	};
}
