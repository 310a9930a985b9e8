/*
 * A plain holder with getters and setters. No method checks or converts values, so the capital,
 * bid amount and transfer time stay as the text the reply carried.
 */
package com.quanotix.entity;

/**
 * Seller-side result of a completed debt transfer (OPT 46 reply); transferType 0 is bidding, else directed.
 */
public class CreditorStatusSuccessEntity {

	/**
	 * An int that defaults to 0 when never set, which the class rule reads as bidding.
	 */
	private int transferType;
	private String assigneeName;
	private String successTransferTime;
	private String collectCapital;
	private String collectBid;

	public int getTransferType() {
		return transferType;
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	public String getAssigneeName() {
		return assigneeName;
	}

	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}

	public String getSuccessTransferTime() {
		return successTransferTime;
	}

	public void setSuccessTransferTime(String successTransferTime) {
		this.successTransferTime = successTransferTime;
	}

	public String getCollectCapital() {
		return collectCapital;
	}

	public void setCollectCapital(String collectCapital) {
		this.collectCapital = collectCapital;
	}

	public String getCollectBid() {
		return collectBid;
	}

	public void setCollectBid(String collectBid) {
		this.collectBid = collectBid;
	}
}
