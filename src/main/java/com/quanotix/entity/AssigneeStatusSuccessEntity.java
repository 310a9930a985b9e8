package com.quanotix.entity;

/**
 * Buyer-side result of a completed debt transfer (OPT 54 reply); assigneeWay 1 directed, 2 bidding.
 */
public class AssigneeStatusSuccessEntity {

	private int assigneeWay;
	private String assigneeName;
	private String successTransferTime;
	private double collectCapital;
	private String collectBid;

	public int getAssigneeWay() {
		return assigneeWay;
	}

	public void setAssigneeWay(int assigneeWay) {
		this.assigneeWay = assigneeWay;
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

	public double getCollectCapital() {
		return collectCapital;
	}

	public void setCollectCapital(double collectCapital) {
		this.collectCapital = collectCapital;
	}

	public String getCollectBid() {
		return collectBid;
	}

	public void setCollectBid(String collectBid) {
		this.collectBid = collectBid;
	}
}
