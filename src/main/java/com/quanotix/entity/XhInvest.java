/*
 * Holds one list entry as a mutable bean whose fields mix types. Id, status, apr and period are
 * text, amount is a double, and order and period_unit are ints. The getters and setters only pass
 * values through.
 */
package com.quanotix.entity;

/**
 * An entry of the investment list (OPT 10); products_fund_id > 0 marks a plan, status is a code as text, order is set by the list.
 */
public class XhInvest {

	/**
	 * An int field, so it reads 0 until the list sets it.
	 */
	private int order;
	private String id;
	/**
	 * A long that defaults to 0, which under the class's own rule means the entry is not a plan.
	 */
	private long products_fund_id;
	private String title;
	private String status;
	private String apr;
	/**
	 * Unlike the text apr and period, the amount is already numeric and needs no parsing.
	 */
	private double amount;
	private String repay_name;
	/**
	 * The period is text while its unit is an int, so using them together means parsing the period
	 * first.
	 */
	private String period;
	private int period_unit;
	private String loan_schedule;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getProducts_fund_id() {
		return products_fund_id;
	}

	public void setProducts_fund_id(long products_fund_id) {
		this.products_fund_id = products_fund_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getRepay_name() {
		return repay_name;
	}

	public void setRepay_name(String repay_name) {
		this.repay_name = repay_name;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}

	public String getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}
}
