/*
 * Carries one message across a Parcel: its id, title, HTML body, sender and Date. The Date travels
 * as a long of ms and is rebuilt on read.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A message in the user's inbox; content is HTML. Parcelable so the list can be handed to the
 * detail screen.
 */
public class ReceivedMail implements Parcelable {

	private long id;
	private String title;
	private String content;
	private String sender_name;
	private Date time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is id, title, content, sender_name, time, and it must match the reads in
		// createFromParcel one for one.
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(sender_name);
		// writeLong cannot carry null, so a missing time is written as -1.
		dest.writeLong(time == null ? -1 : time.getTime());
	}

	public static final Parcelable.Creator<ReceivedMail> CREATOR = new Parcelable.Creator<ReceivedMail>() {
		@Override
		public ReceivedMail createFromParcel(Parcel in) {
			ReceivedMail m = new ReceivedMail();
			m.id = in.readLong();
			m.title = in.readString();
			m.content = in.readString();
			m.sender_name = in.readString();
			long t = in.readLong();
			// -1 turns back into null, and any other value, for example 0, becomes a Date at that
			// ms. A real time of exactly -1 ms would therefore come back as null.
			m.time = t == -1 ? null : new Date(t);
			return m;
		}

		@Override
		public ReceivedMail[] newArray(int size) {
			return new ReceivedMail[size];
		}
	};
}
