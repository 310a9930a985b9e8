/*
 * Holds the user's profile, credentials, credit and money figures, and isLogged decides login
 * state from id alone. Every other method is a plain getter or setter. The money figures are
 * doubles, vipStatus is a boolean and all other values are Strings.
 */
package com.quanotix.entity;

/**
 * The user as the login reply (OPT 1) gives it; a user without an id is logged out.
 */
public class User {

	private String id;
	private String username;
	private String pwd;
	private String headImg;
	private String userType;
	private String userMobile;
	private String realityName;
	private String email;
	/**
	 * A String, not a boolean, so callers compare its text and must handle null when it was never
	 * set.
	 */
	private String isCreatePnrAccount;
	private String creditRating;
	private String creditLimit;
	/**
	 * Separate from id. isLogged ignores it, so a user with a cookieId but no id reads as logged
	 * out.
	 */
	private String cookieId;
	/**
	 * Its getter is getVipStatus rather than isVipStatus, and it reads false when never set.
	 */
	private boolean vipStatus;
	private double accountAmount;
	private double availableBalance;
	private double balanceSum;
	private double investMakeAmount;
	/**
	 * freeze and balance also exist on FundsRecords. The two sets are separate, and nothing here
	 * keeps them in step.
	 */
	private double freeze;
	private double balance;

	public boolean isLogged() {
		// Tests for null only, so any non-null id, even one with no characters, returns true.
		// Logging out therefore means calling setId(null).
		return id != null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		// The only setter that changes what isLogged returns.
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getRealityName() {
		return realityName;
	}

	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIsCreatePnrAccount() {
		return isCreatePnrAccount;
	}

	public void setIsCreatePnrAccount(String isCreatePnrAccount) {
		this.isCreatePnrAccount = isCreatePnrAccount;
	}

	public String getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}

	public String getCookieId() {
		return cookieId;
	}

	public void setCookieId(String cookieId) {
		this.cookieId = cookieId;
	}

	public boolean getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(boolean vipStatus) {
		this.vipStatus = vipStatus;
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public double getBalanceSum() {
		return balanceSum;
	}

	public void setBalanceSum(double balanceSum) {
		this.balanceSum = balanceSum;
	}

	public double getInvestMakeAmount() {
		return investMakeAmount;
	}

	public void setInvestMakeAmount(double investMakeAmount) {
		this.investMakeAmount = investMakeAmount;
	}

	public double getFreeze() {
		return freeze;
	}

	public void setFreeze(double freeze) {
		this.freeze = freeze;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
