/*
 * Describes one listed loan: its amount as a long; rate, period and bonus values as text; and a
 * nested CreditLevel that carries only a badge image name. Getters and setters pass values through
 * unchanged. Reaching the badge goes through getCreditLevel() first, which returns null if that
 * level was never set.
 */
package com.quanotix.entity;

/**
 * A loan of the investment list; amount is whole yuan, period_unit 0 month, 1 day, else year.
 */
public class Invest {

	/**
	 * A long holds whole units only, so a fractional amount such as 1500.5 cannot be stored here.
	 */
	private long amount;
	private String apr;
	/**
	 * Reads 0 when never set, which the class rule takes as months. A value of 2, or any other
	 * value besides 0 and 1, reads as years.
	 */
	private int period_unit;
	/**
	 * The period is text while its unit is an int, so a label such as 12 months needs both: "12"
	 * here and 0 in period_unit.
	 */
	private String period;
	private String repayment_type_id;
	private String bonus_type;
	private String bonus;
	private String award_scale;
	private String bid_image_filename;
	private CreditLevel creditLevel;
	/**
	 * Its getter is getIs_hot, not isIs_hot as on DebtRight, so code that looks for an is-prefixed
	 * boolean getter will not find one here.
	 */
	private boolean is_hot;
	private String title;
	private String loan_schedule;

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public int getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getRepayment_type_id() {
		return repayment_type_id;
	}

	public void setRepayment_type_id(String repayment_type_id) {
		this.repayment_type_id = repayment_type_id;
	}

	public String getBonus_type() {
		return bonus_type;
	}

	public void setBonus_type(String bonus_type) {
		this.bonus_type = bonus_type;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getAward_scale() {
		return award_scale;
	}

	public void setAward_scale(String award_scale) {
		this.award_scale = award_scale;
	}

	public String getBid_image_filename() {
		return bid_image_filename;
	}

	public void setBid_image_filename(String bid_image_filename) {
		this.bid_image_filename = bid_image_filename;
	}

	public CreditLevel getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(CreditLevel creditLevel) {
		this.creditLevel = creditLevel;
	}

	public boolean getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	/** The borrower's credit level; only its badge image is shown. */
	public static class CreditLevel {
		private String image_filename;

		public String getImage_filename() {
			return image_filename;
		}

		public void setImage_filename(String image_filename) {
			this.image_filename = image_filename;
		}
	}
}
