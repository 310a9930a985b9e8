/*
 * Describes one level: its id, name and image name, plus its requirements. Each requirement is
 * stored as text, so the score, item count and overdue setting are not parsed here.
 */
package com.quanotix.entity;

/**
 * A credit-rating level and what it takes (OPT 113 list).
 */
public class RatingRule {

	private long id;
	private String name;
	/**
	 * Stored as text, so comparing scores as strings misorders them, for example "90" sorts after
	 * "100".
	 */
	private String min_credit_score;
	private String min_audit_items;
	/**
	 * A String, not a boolean, so callers compare its text and must handle null when it was never
	 * set.
	 */
	private String is_allow_overdue;
	private String must_items;
	private String suggest;
	private String image_filename;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMin_credit_score() {
		return min_credit_score;
	}

	public void setMin_credit_score(String min_credit_score) {
		this.min_credit_score = min_credit_score;
	}

	public String getMin_audit_items() {
		return min_audit_items;
	}

	public void setMin_audit_items(String min_audit_items) {
		this.min_audit_items = min_audit_items;
	}

	public String getIs_allow_overdue() {
		return is_allow_overdue;
	}

	public void setIs_allow_overdue(String is_allow_overdue) {
		this.is_allow_overdue = is_allow_overdue;
	}

	public String getMust_items() {
		return must_items;
	}

	public void setMust_items(String must_items) {
		this.must_items = must_items;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}
}
