package com.quanotix.entity;

/**
 * A member the user has referred; pro_time is the registration time in ms, is_active "true" when
 * the referral counts.
 */
public class PromoteMember {

	private String pro_name;
	/**
	 * Milliseconds. For example, 86400000 is one day after the epoch start.
	 */
	private long pro_time;
	private String invest_amount;
	private String cps_award;
	/**
	 * Text, not a boolean. "true".equals(is_active) tests it and also copes with null.
	 */
	private String is_active;

	public String getPro_name() {
		return pro_name;
	}

	public void setPro_name(String pro_name) {
		this.pro_name = pro_name;
	}

	public long getPro_time() {
		return pro_time;
	}

	public void setPro_time(long pro_time) {
		this.pro_time = pro_time;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public String getCps_award() {
		return cps_award;
	}

	public void setCps_award(String cps_award) {
		this.cps_award = cps_award;
	}

	public String getIs_active() {
		return is_active;
	}

	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}
}
