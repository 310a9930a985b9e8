package com.quanotix.entity;

/**
 * Buyer-side auction state of a debt transfer (OPT 55 reply); assigneeWay 2 is bidding, else directed.
 */
public class AssigneeStatusAuctionEntity {

	private int assigneeWay;
	private String collectCapital;
	private String hightestBid;
	private String offerPrice;

	public int getAssigneeWay() {
		return assigneeWay;
	}

	public void setAssigneeWay(int assigneeWay) {
		this.assigneeWay = assigneeWay;
	}

	public String getCollectCapital() {
		return collectCapital;
	}

	public void setCollectCapital(String collectCapital) {
		this.collectCapital = collectCapital;
	}

	public String getHightestBid() {
		return hightestBid;
	}

	public void setHightestBid(String hightestBid) {
		this.hightestBid = hightestBid;
	}

	public String getOfferPrice() {
		return offerPrice;
	}

	public void setOfferPrice(String offerPrice) {
		this.offerPrice = offerPrice;
	}
}
