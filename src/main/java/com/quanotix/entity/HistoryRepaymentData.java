/*
 * Holds one repayment's loan title, overdue and repaid markers as ints, and the amount as text,
 * with no logic beyond getters and setters.
 */
package com.quanotix.entity;

/**
 * One past or due repayment of the user's loans.
 */
public class HistoryRepaymentData {

	private String borrowTitle;
	/**
	 * These markers are ints, not booleans, and both read 0 when never set.
	 */
	private int isOverdue;
	private int isRepay;
	private String repayAmount;

	public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public int getIsOverdue() {
		return isOverdue;
	}

	public void setIsOverdue(int isOverdue) {
		this.isOverdue = isOverdue;
	}

	public int getIsRepay() {
		return isRepay;
	}

	public void setIsRepay(int isRepay) {
		this.isRepay = isRepay;
	}

	public String getRepayAmount() {
		return repayAmount;
	}

	public void setRepayAmount(String repayAmount) {
		this.repayAmount = repayAmount;
	}
}
