package com.quanotix.entity;

/**
 * Credit points earned by a loan (OPT 117); audit_time is the JSON text of an object holding time in ms.
 */
public class LendIntegral {

	private String title;
	private String bid_no;
	private String score;
	/**
	 * Parse this text as JSON first. It is not itself a number of ms.
	 */
	private String audit_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBid_no() {
		return bid_no;
	}

	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAudit_time() {
		return audit_time;
	}

	public void setAudit_time(String audit_time) {
		this.audit_time = audit_time;
	}
}
