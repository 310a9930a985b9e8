/*
 * Mutable holder of one market debt: amounts as double, end time as a Date and the quality mark as
 * a boolean. Getters return what the setters stored, with no checks.
 */
package com.quanotix.entity;

import java.util.Date;

/**
 * A debt on the transfer market; end_time is null when the transfer has no end.
 */
public class DebtRight {

	private long id;
	private String title;
	private String transfer_reason;
	/**
	 * Amounts are doubles, so sums of them can carry binary rounding, for example 0.1 + 0.2 gives
	 * 0.30000000000000004; format them before display.
	 */
	private double debt_amount;
	private double transfer_price;
	private double max_price;
	/**
	 * Reads false when never set.
	 */
	private boolean is_quality_debt;
	/**
	 * The getter returns the stored Date itself and the setter keeps the caller's object, so
	 * mutating either one changes this value too.
	 */
	private Date end_time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTransfer_reason() {
		return transfer_reason;
	}

	public void setTransfer_reason(String transfer_reason) {
		this.transfer_reason = transfer_reason;
	}

	public double getDebt_amount() {
		return debt_amount;
	}

	public void setDebt_amount(double debt_amount) {
		this.debt_amount = debt_amount;
	}

	public double getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(double transfer_price) {
		this.transfer_price = transfer_price;
	}

	public double getMax_price() {
		return max_price;
	}

	public void setMax_price(double max_price) {
		this.max_price = max_price;
	}

	public boolean isIs_quality_debt() {
		return is_quality_debt;
	}

	public void setIs_quality_debt(boolean is_quality_debt) {
		this.is_quality_debt = is_quality_debt;
	}

	public Date getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}
}
