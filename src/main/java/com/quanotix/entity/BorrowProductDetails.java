package com.quanotix.entity;

/**
 * Loan product description handed to ProductDescripActivity as JSON text; repayWay is the JSON text of an array of {name}, loanRate is "low-high".
 */
public class BorrowProductDetails {

	private String repayWay;
	private String loanRate;
	private String productFeatures;
	private String suitsCrowd;
	private String poundage;
	private String limitRange;
	private String periodMonth;
	private String tenderTime;
	private String uditTime;

	public String getRepayWay() {
		return repayWay;
	}

	public void setRepayWay(String repayWay) {
		this.repayWay = repayWay;
	}

	public String getLoanRate() {
		return loanRate;
	}

	public void setLoanRate(String loanRate) {
		this.loanRate = loanRate;
	}

	public String getProductFeatures() {
		return productFeatures;
	}

	public void setProductFeatures(String productFeatures) {
		this.productFeatures = productFeatures;
	}

	public String getSuitsCrowd() {
		return suitsCrowd;
	}

	public void setSuitsCrowd(String suitsCrowd) {
		this.suitsCrowd = suitsCrowd;
	}

	public String getPoundage() {
		return poundage;
	}

	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}

	public String getLimitRange() {
		return limitRange;
	}

	public void setLimitRange(String limitRange) {
		this.limitRange = limitRange;
	}

	public String getPeriodMonth() {
		return periodMonth;
	}

	public void setPeriodMonth(String periodMonth) {
		this.periodMonth = periodMonth;
	}

	public String getTenderTime() {
		return tenderTime;
	}

	public void setTenderTime(String tenderTime) {
		this.tenderTime = tenderTime;
	}

	public String getUditTime() {
		return uditTime;
	}

	public void setUditTime(String uditTime) {
		this.uditTime = uditTime;
	}
}
