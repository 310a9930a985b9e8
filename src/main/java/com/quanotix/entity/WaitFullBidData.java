/*
 * Holds one row of a list as six text fields with plain getters and setters. Nothing is checked or
 * converted, so counts, schedule and file name arrive and stay as strings.
 */
package com.quanotix.entity;

/**
 * A bid waiting to be fully subscribed (OPT 41 list).
 */
public class WaitFullBidData {

	private String bid_id;
	private String title;
	/**
	 * Both counts are text, so any comparison or sum needs parsing first; a null or non-numeric
	 * value is stored just as given.
	 */
	private String product_item_count;
	private String user_item_count;
	private String loan_schedule;
	private String image_filename;

	public String getBid_id() {
		return bid_id;
	}

	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProduct_item_count() {
		return product_item_count;
	}

	public void setProduct_item_count(String product_item_count) {
		this.product_item_count = product_item_count;
	}

	public String getUser_item_count() {
		return user_item_count;
	}

	public void setUser_item_count(String user_item_count) {
		this.user_item_count = user_item_count;
	}

	public String getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}
}
