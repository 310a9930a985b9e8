/*
 * Holds six rule values, each one a String, so counts and points are not parsed here. Callers
 * convert the text and must handle null for any value never set.
 */
package com.quanotix.entity;

/**
 * The credit-point rules (OPT 114 reply, read from the top level).
 */
public class IntegralRule {

	private String auditItemCount;
	private String normalPayPoints;
	private String fullBidPoints;
	/**
	 * Spelled with a lower-case p, unlike the other ...Points fields, and its getter and setter
	 * follow that spelling.
	 */
	private String investpoints;
	private String overDuePoints;
	/**
	 * A separate String from User's creditLimit; nothing ties the two together.
	 */
	private String creditLimit;

	public String getAuditItemCount() {
		return auditItemCount;
	}

	public void setAuditItemCount(String auditItemCount) {
		this.auditItemCount = auditItemCount;
	}

	public String getNormalPayPoints() {
		return normalPayPoints;
	}

	public void setNormalPayPoints(String normalPayPoints) {
		this.normalPayPoints = normalPayPoints;
	}

	public String getFullBidPoints() {
		return fullBidPoints;
	}

	public void setFullBidPoints(String fullBidPoints) {
		this.fullBidPoints = fullBidPoints;
	}

	public String getInvestpoints() {
		return investpoints;
	}

	public void setInvestpoints(String investpoints) {
		this.investpoints = investpoints;
	}

	public String getOverDuePoints() {
		return overDuePoints;
	}

	public void setOverDuePoints(String overDuePoints) {
		this.overDuePoints = overDuePoints;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}
}
