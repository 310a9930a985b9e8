package com.quanotix.entity;

import java.util.Date;

/**
 * One of the user's bid records; transfer_status -1, 0 or 1 tells the transfer state.
 */
public class BidRecordsData {

	private String invest_amount;
	private int transfer_status;
	private String no;
	private Date time;

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public int getTransfer_status() {
		return transfer_status;
	}

	public void setTransfer_status(int transfer_status) {
		this.transfer_status = transfer_status;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
