/*
 * Holds a bill's title, an integer status and the income as text, with plain getters and setters
 * and no checks.
 */
package com.quanotix.entity;

/**
 * One line of the user's investment bills.
 */
public class FinancialBilData {

	private String title;
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int status;
	private String income_amounts;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getIncome_amounts() {
		return income_amounts;
	}

	public void setIncome_amounts(String income_amounts) {
		this.income_amounts = income_amounts;
	}
}
