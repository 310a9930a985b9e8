/*
 * Holds one bid's title, bid amount, invested amount and status, all as Strings.
 */
package com.quanotix.entity;

public class WaitFullBean {
	/**
	 * Fields are public, so they can be read or written directly as well as through the accessors
	 * below; all start null.
	 */
	public String title;
	
	public String bid_amount; //竞标金额
	
	public String invest_amount; //投标金额 
	
	public String status;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBid_amount() {
		return bid_amount;
	}

	public void setBid_amount(String bid_amount) {
		this.bid_amount = bid_amount;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
