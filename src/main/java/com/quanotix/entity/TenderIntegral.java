package com.quanotix.entity;

/**
 * Credit points earned by a bid (OPT 118); invest_time is the JSON text of an object holding time in ms.
 */
public class TenderIntegral {

	private String title;
	private String bid_no;
	private String name;
	/**
	 * The score is text as the reply sends it; parse before any sum.
	 */
	private String score;
	/**
	 * Kept as the raw JSON text; reading the milliseconds takes a separate parse into an object
	 * such as Time.
	 */
	private String invest_time;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}
}
