/*
 * Mutable holder for one of the user's collected transfers: two ids as long, the end time as a
 * Date, three money values as text and a quality mark as a boolean.
 */
package com.quanotix.entity;

import java.util.Date;

/**
 * A collected debt transfer of the user.
 */
public class MyDebtRight {

	private long id;
	/**
	 * A second id alongside id. The two are set separately and nothing here ties them together.
	 */
	private long invest_transfer_id;
	private String transfer_title;
	private String transfer_reason;
	/**
	 * The getter and setter pass the same Date reference; no copy is made.
	 */
	private Date end_time;
	/**
	 * The money values are Strings here, whereas DebtRight keeps debt_amount and transfer_price as
	 * double, so code moving data between the two must convert.
	 */
	private String debt_amount;
	private String transfer_price;
	private String max_offer_price;
	/**
	 * Reads false when never set.
	 */
	private boolean is_quality_debt;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getInvest_transfer_id() {
		return invest_transfer_id;
	}

	public void setInvest_transfer_id(long invest_transfer_id) {
		this.invest_transfer_id = invest_transfer_id;
	}

	public String getTransfer_title() {
		return transfer_title;
	}

	public void setTransfer_title(String transfer_title) {
		this.transfer_title = transfer_title;
	}

	public String getTransfer_reason() {
		return transfer_reason;
	}

	public void setTransfer_reason(String transfer_reason) {
		this.transfer_reason = transfer_reason;
	}

	public Date getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}

	public String getDebt_amount() {
		return debt_amount;
	}

	public void setDebt_amount(String debt_amount) {
		this.debt_amount = debt_amount;
	}

	public String getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(String transfer_price) {
		this.transfer_price = transfer_price;
	}

	public String getMax_offer_price() {
		return max_offer_price;
	}

	public void setMax_offer_price(String max_offer_price) {
		this.max_offer_price = max_offer_price;
	}

	public boolean isIs_quality_debt() {
		return is_quality_debt;
	}

	public void setIs_quality_debt(boolean is_quality_debt) {
		this.is_quality_debt = is_quality_debt;
	}
}
