package com.quanotix.entity;

/**
 * Credit points earned by an audited document (OPT 115); audit_time is the JSON text of an object holding time in ms.
 */
public class ReviewIntegral {

	/**
	 * The score is text as the reply sends it; parse it before any sum.
	 */
	private String score;
	private String audit_item_name;
	private String suggestion;
	/**
	 * Kept as the raw JSON text; reading the milliseconds takes a separate parse into an object
	 * such as Time.
	 */
	private String audit_time;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAudit_item_name() {
		return audit_item_name;
	}

	public void setAudit_item_name(String audit_item_name) {
		this.audit_item_name = audit_item_name;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getAudit_time() {
		return audit_time;
	}

	public void setAudit_time(String audit_time) {
		this.audit_time = audit_time;
	}
}
