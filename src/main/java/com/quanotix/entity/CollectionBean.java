package com.quanotix.entity;

/**
 * An entry of the account tab's collecting list (OPT 42); id and bid_id travel on as String extras.
 */
public class CollectionBean {

	private String id;
	private String bid_id;
	private String title;
	/**
	 * Kept as text and shown as received. Parse it before any arithmetic.
	 */
	private String invest_amount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}
}
