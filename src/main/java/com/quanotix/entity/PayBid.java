/*
 * Holds one loan under repayment: its title, the amount as a double, the period as text, the next
 * date as a long of ms and a small image name.
 */
package com.quanotix.entity;

/**
 * A loan of the user being repaid; ment_time is the next repayment date in ms, 0 if none.
 */
public class PayBid {

	private String title;
	private double amount;
	private String period;
	/**
	 * Test for 0 before formatting, because new Date(0) would show the epoch start instead of no
	 * date.
	 */
	private long ment_time;
	private String small_image_filename;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public long getMent_time() {
		return ment_time;
	}

	public void setMent_time(long ment_time) {
		this.ment_time = ment_time;
	}

	public String getSmall_image_filename() {
		return small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}
}
