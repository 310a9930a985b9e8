package com.quanotix.entity;

/**
 * An entry of the account tab's transfer list (OPT 45); status is a numeric code as text.
 */
public class FinanceTransferBean {

	private String title;
	private String amount;
	private String remain_received_amount;
	/**
	 * Compare it as text or parse it first. Under equals, "1" does not match an int 1.
	 */
	private String status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRemain_received_amount() {
		return remain_received_amount;
	}

	public void setRemain_received_amount(String remain_received_amount) {
		this.remain_received_amount = remain_received_amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
