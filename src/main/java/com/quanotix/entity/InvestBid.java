/*
 * Carries the data of one bid for an investment screen: an int error with msg, descriptive
 * strings, double amounts and two boolean flags, each read and written through plain accessors
 * with no checks or derived values. Name and InvestmentAmount are public, so code can change them
 * without going through the setters. The dealing-password flag has two setters, setIsDealPassword
 * and setDealPassword, which write the same field, so either name fills it.
 */
package com.quanotix.entity;

public class InvestBid {
	/**
	 * Nothing in this class interprets error; it is a plain int that stays 0 until setError runs,
	 * and msg stays null until setMsg runs.
	 */
	private int error;
    private String msg;
    private String title;
    private String borrowid;
    /**
     * Public and capitalised, unlike the other fields; getName and setName wrap it, but direct
     * writes skip them.
     */
    public String Name;
    private String creditRating;
    private double accountAmount;
    private double availableBalance;
    private String schedules;
    private double borrowAmount;
    /**
     * Rate, deadline and counts such as investNum and views are Strings, while money values are
     * doubles, so any sum or comparison on the strings needs parsing first.
     */
    private String annualRate;
    private String isDayThe;
    private String deadline;
    private String paymentMode;
    private String paymentTime;
    /**
     * Public like Name, so it can be set directly as well as through setInvestmentAmount.
     */
    public double InvestmentAmount;
    private double needAmount;
    private double minTenderedSum;
    private String investNum;
    private String views;
    /**
     * Read through isPayPassword, while isDealPassword is read through getIsDealPassword; both
     * default to false.
     */
    private boolean payPassword;
    private boolean isDealPassword;
    /**
     * An int, not a double like the amounts around it; 0 until set.
     */
    private int needAccount;
    private double averageInvestAmount;
    private double investFundAmount;
    private double joinMax;
    private double increasingAmount;
    
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
	}
	public String getMsg() {
		return msg;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getBorrowid() {
		return borrowid;
	}
	public void setBorrowid(String borrowid) {
		this.borrowid = borrowid;
	}
	public String getName() {
		return Name;
	}
	/**
	 * No this. prefix is needed because the parameter name differs from the field only in case.
	 */
	public void setName(String name) {
		Name = name;
	}
	public String getCreditRating() {
		return creditRating;
	}
	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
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
	public String getSchedules() {
		return schedules;
	}
	public void setSchedules(String schedules) {
		this.schedules = schedules;
	}
	public double getBorrowAmount() {
		return borrowAmount;
	}
	public void setBorrowAmount(double borrowAmount) {
		this.borrowAmount = borrowAmount;
	}
	public String getAnnualRate() {
		return annualRate;
	}
	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}
	public String getIsDayThe() {
		return isDayThe;
	}
	public void setIsDayThe(String isDayThe) {
		this.isDayThe = isDayThe;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	
	public String getPaymentMode() {
		return paymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	public String getPaymentTime() {
		return paymentTime;
	}
	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}
	public double getInvestmentAmount() {
		return InvestmentAmount;
	}
	public void setInvestmentAmount(double investmentAmount) {
		InvestmentAmount = investmentAmount;
	}
	public double getNeedAmount() {
		return needAmount;
	}
	public void setNeedAmount(double needAmount) {
		this.needAmount = needAmount;
	}
	public double getMinTenderedSum() {
		return minTenderedSum;
	}
	public void setMinTenderedSum(double minTenderedSum) {
		this.minTenderedSum = minTenderedSum;
	}
	public String getInvestNum() {
		return investNum;
	}
	public void setInvestNum(String investNum) {
		this.investNum = investNum;
	}
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
	public boolean isPayPassword() {
		return payPassword;
	}
	public void setPayPassword(boolean payPassword) {
		this.payPassword = payPassword;
	}
	/**
	 * Returns the value last written by either setIsDealPassword or setDealPassword.
	 */
	public boolean getIsDealPassword() {
		return isDealPassword;
	}
	public void setIsDealPassword(boolean isDealPassword) {
		this.isDealPassword = isDealPassword;
	}
	public int getNeedAccount() {
		return needAccount;
	}
	public void setNeedAccount(int needAccount) {
		this.needAccount = needAccount;
	}
	public double getAverageInvestAmount() {
		return averageInvestAmount;
	}

	public void setAverageInvestAmount(double averageInvestAmount) {
		this.averageInvestAmount = averageInvestAmount;
	}
	public double getInvestFundAmount() {
		return investFundAmount;
	}
	public void setInvestFundAmount(double investFundAmount) {
	
		this.investFundAmount = investFundAmount;
	}
	public double getJoinMax() {
		return joinMax;
	}
	public void setJoinMax(double joinMax) {
		this.joinMax = joinMax;
	}
	public double getIncreasingAmount() {
		return increasingAmount;
	}
	public void setIncreasingAmount(double increasingAmount) {
		this.increasingAmount = increasingAmount;
	}
	/**
	 * Same effect as setIsDealPassword; both assign isDealPassword, so the later call wins.
	 */
	public void setDealPassword(boolean isDealPassword) {
		this.isDealPassword = isDealPassword;
	}
}
