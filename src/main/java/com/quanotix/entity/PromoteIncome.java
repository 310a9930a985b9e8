/*
 * Holds one month's promotion income record: amounts, head counts and account strings are kept as
 * Strings, while year and month are ints. Every field has a plain getter and setter named after
 * it, underscores included, with no parsing or checks.
 */
package com.quanotix.entity;

public class PromoteIncome {

	/**
	 * Kept as text, like the counts below, so callers parse it before doing arithmetic; null until
	 * set.
	 */
	private String commission_amount; //推广收益
	
	private String cps_count; //推广总人数
	
	private String invest_count;
	
	private String invalid_user_account; //被推荐被拒绝人员账号
	
	/**
	 * Both ints default to 0, so an unset month or year reads as 0 rather than null.
	 */
	private int month;
	
	private int year;
	
	/**
	 * Plain String; this class does not split or count the accounts it holds.
	 */
	private String effective_user_account; //被推荐通过人员账号

	/**
	 * Stored as a String like cps_count and invest_count; no accessor converts it.
	 */
	private String active_count;
	
	private String cps_reward; // 开户奖励
	
	private String spread_user_account; // spread用户账号

	public String getCps_count() {
		return cps_count;
	}

	public void setCps_count(String cps_count) {
		this.cps_count = cps_count;
	}

	public String getActive_count() {
		return active_count;
	}

	public void setActive_count(String active_count) {
		this.active_count = active_count;
	}

	public String getInvest_count() {
		return invest_count;
	}

	public void setInvest_count(String invest_count) {
		this.invest_count = invest_count;
	}

	public String getCommission_amount() {
		return commission_amount;
	}

	public void setCommission_amount(String commission_amount) {
		this.commission_amount = commission_amount;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getInvalid_user_account() {
		return invalid_user_account;
	}

	public void setInvalid_user_account(String invalid_user_account) {
		this.invalid_user_account = invalid_user_account;
	}

	public String getEffective_user_account() {
		return effective_user_account;
	}

	public void setEffective_user_account(String effective_user_account) {
		this.effective_user_account = effective_user_account;
	}

	public String getCps_reward() {
		return cps_reward;
	}

	public void setCps_reward(String cps_reward) {
		this.cps_reward = cps_reward;
	}

	public String getSpread_user_account() {
		return spread_user_account;
	}

	public void setSpread_user_account(String spread_user_account) {
		this.spread_user_account = spread_user_account;
	}

	

}
