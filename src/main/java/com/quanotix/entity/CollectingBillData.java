package com.quanotix.entity;

/**
 * An investment still being collected, with its transfer state (-1, 0 normal, 1 transferring).
 */
public class CollectingBillData {

	/**
	 * Both ids are text, so compare them with equals, not ==.
	 */
	private String id;
	private String bid_id;
	private String name;
	private String title;
	/**
	 * Only -1, 0 and 1 are named. Any other value is stored unchanged.
	 */
	private int transfer_status;
	private long transfers_id;
	/**
	 * The amounts are doubles, so sums and differences may carry binary rounding. Round them
	 * before showing.
	 */
	private double receiving_amount;
	private double has_received_amount;
	/**
	 * The period counts arrive as text. Parse them before comparing or adding them.
	 */
	private String overdue_payback_period;
	private String has_payback_period;
	private String period;
	private int period_unit;
	private boolean is_sec_bid;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTransfer_status() {
		return transfer_status;
	}

	public void setTransfer_status(int transfer_status) {
		this.transfer_status = transfer_status;
	}

	public long getTransfers_id() {
		return transfers_id;
	}

	public void setTransfers_id(long transfers_id) {
		this.transfers_id = transfers_id;
	}

	public double getReceiving_amount() {
		return receiving_amount;
	}

	public void setReceiving_amount(double receiving_amount) {
		this.receiving_amount = receiving_amount;
	}

	public double getHas_received_amount() {
		return has_received_amount;
	}

	public void setHas_received_amount(double has_received_amount) {
		this.has_received_amount = has_received_amount;
	}

	public String getOverdue_payback_period() {
		return overdue_payback_period;
	}

	public void setOverdue_payback_period(String overdue_payback_period) {
		this.overdue_payback_period = overdue_payback_period;
	}

	public String getHas_payback_period() {
		return has_payback_period;
	}

	public void setHas_payback_period(String has_payback_period) {
		this.has_payback_period = has_payback_period;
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

	public boolean getIs_sec_bid() {
		return is_sec_bid;
	}

	public void setIs_sec_bid(boolean is_sec_bid) {
		this.is_sec_bid = is_sec_bid;
	}
}
