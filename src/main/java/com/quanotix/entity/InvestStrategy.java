/*
 * Keeps a title and an HTML body and flattens them into a Parcel as two strings, title first.
 * CREATOR rebuilds an instance by reading the two strings back in that order.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An investment-guide article (OPT 181); content is HTML. Parcelable so a list of them can be
 * passed to the detail screen.
 */
public class InvestStrategy implements Parcelable {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order title, then content, must match createFromParcel; swapping one side only would
		// put the HTML into the title.
		dest.writeString(title);
		dest.writeString(content);
	}

	public static final Parcelable.Creator<InvestStrategy> CREATOR = new Parcelable.Creator<InvestStrategy>() {
		@Override
		public InvestStrategy createFromParcel(Parcel in) {
			InvestStrategy s = new InvestStrategy();
			s.title = in.readString();
			s.content = in.readString();
			return s;
		}

		@Override
		public InvestStrategy[] newArray(int size) {
			return new InvestStrategy[size];
		}
	};
}
