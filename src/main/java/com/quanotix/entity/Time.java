package com.quanotix.entity;

/**
 * A point in time as the server serialises it: an object holding time in ms.
 */
public class Time {

	/**
	 * 0 until set, which reads as the epoch start (1970-01-01 UTC).
	 */
	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
