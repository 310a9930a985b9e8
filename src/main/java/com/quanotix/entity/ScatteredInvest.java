/*
 * Holds one loan listing for list screens: identifiers, text, flags, money values and two Time
 * values, each reached through a plain getter and setter with no validation or derived values.
 * Credit level appears twice, as the nested CreditLevel object and as the flat credit_level_id and
 * credit_image_filename fields; nothing links the two, so code that fills one leaves the other
 * unchanged. The early fields have their getters grouped before their setters, and later fields
 * have each getter next to its setter.
 */
package com.quanotix.entity;

public class ScatteredInvest {

	/** 机构名 */
	private String agency_name;
	/** 借款金额 */
	private long amount;

	/**
	 * apr, award_scale, bonus and most other values are Strings; amount is the only long and order
	 * and period_unit the only ints, so only those read as numbers without parsing.
	 */
	private String apr;
	private String award_scale;
	/**
	 * Starts as an empty string rather than null, as does small_image_filename, so it can be used
	 * before any setter runs; setting null replaces that.
	 */
	private String bid_image_filename = "";
	private String bonus;
	private String bonus_type;
	
	/**
	 * Built from the inner class below, not from credit_level_id or credit_image_filename; it
	 * stays null until setCreditLevel runs.
	 */
	private CreditLevel creditLevel;
	/** 公告图片地址 */
	private String imageFilename;
	private String isAllowOverdue;
	/**
	 * Read through isEnable() and written through setEnable, while is_hot uses getIs_hot and
	 * setIs_hot.
	 */
	private boolean isEnable;
	/** 懒人标 */
	private String lazy;
	private String minAuditItems;
	private String minCreditScore;
	private String mustItems;
	/**
	 * name, title and agency_name are separate Strings; none is filled from another.
	 */
	private String name;
	/** 排序 */
	private int order = 0;
	/**
	 * Separate from the int order field; a String with its own accessors, and neither field
	 * updates the other.
	 */
	private String order_sort;
	/** 借款建议 */
	private String suggest;
	/**
	 * Same Time type as repayment_time; both hold whatever reference was passed to their setters.
	 */
	private Time time;
	private String small_image_filename = "";
	/** 等级id*/
	private String credit_level_id;
	/** 等级图片 */
	private String credit_image_filename;
	
	private String credit_name;
	private String dayBid;
	private String entityId;
	/**
	 * Kept as a String while amount is a long, so comparing the invested sum with the total needs
	 * parsing.
	 */
	private String has_invested_amount;
	/**
	 * id and entityId are distinct fields with separate setters; nothing here keeps them equal.
	 */
	private String id;
	private String is_agency;
	/**
	 * Defaults to false, as isEnable does, when never set.
	 */
	private boolean is_hot;

	/**
	 * is_agency and is_show_agency_name are Strings, unlike the boolean flags, so testing them
	 * means comparing text, not reading a boolean.
	 */
	private String is_show_agency_name;

	private String loan_schedule;
	private String no;
	private String num;
	private String period;
	/**
	 * An int kept apart from the String period; this class never combines the two.
	 */
	private int period_unit;
	private String persistent;
	private String product_filename;
	private String product_id;
	private String product_name;
	private String repay_name;
	
	/**
	 * Only an id is held here; repay_name is a separate String that nothing here derives from it.
	 */
	private String repayment_type_id;
	
	private Time repayment_time;
	
	/**
	 * A String with no fixed set of values checked here; any text is accepted.
	 */
	private String status;
	private String title;
	private String user_id;

	public String getAgency_name() {
		return this.agency_name;
	}

	public long getAmount() {
		return this.amount;
	}

	public String getApr() {
		return this.apr;
	}

	public String getAward_scale() {
		return this.award_scale;
	}

	public String getBid_image_filename() {
		return this.bid_image_filename;
	}

	public String getBonus() {
		return this.bonus;
	}

	public String getBonus_type() {
		return this.bonus_type;
	}

	public CreditLevel getCreditLevel() {
		return this.creditLevel;
	}

	public String getImageFilename() {
		return this.imageFilename;
	}

	public String getIsAllowOverdue() {
		return this.isAllowOverdue;
	}

	public boolean isEnable() {
		return this.isEnable;
	}

	public String getLazy() {
		return this.lazy;
	}

	public String getMinAuditItems() {
		return this.minAuditItems;
	}

	public String getMinCreditScore() {
		return this.minCreditScore;
	}

	public String getMustItems() {
		return this.mustItems;
	}

	public String getName() {
		return this.name;
	}

	public String getOrder_sort() {
		return this.order_sort;
	}

	public String getSuggest() {
		return this.suggest;
	}

	public Time getTime() {
		return this.time;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	/**
	 * Any long is accepted, negative or zero included; no range is checked.
	 */
	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public void setAward_scale(String award_scale) {
		this.award_scale = award_scale;
	}

	public void setBid_image_filename(String bid_image_filename) {
		this.bid_image_filename = bid_image_filename;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public void setBonus_type(String bonus_type) {
		this.bonus_type = bonus_type;
	}

	public void setCreditLevel(CreditLevel creditLevel) {
		this.creditLevel = creditLevel;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	public void setIsAllowOverdue(String isAllowOverdue) {
		this.isAllowOverdue = isAllowOverdue;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setLazy(String lazy) {
		this.lazy = lazy;
	}

	public void setMinAuditItems(String minAuditItems) {
		this.minAuditItems = minAuditItems;
	}

	public void setMinCreditScore(String minCreditScore) {
		this.minCreditScore = minCreditScore;
	}

	public void setMustItems(String mustItems) {
		this.mustItems = mustItems;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_sort(String order_sort) {
		this.order_sort = order_sort;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	/**
	 * A non-static inner class, so its constructor implicitly takes an enclosing ScatteredInvest;
	 * creating one needs an existing instance, as in outer.new CreditLevel().
	 */
	public class CreditLevel {
		/**
		 * Both fields are null until their setters run.
		 */
		private String id;
		private String image_filename;

		public String getId() {
			return this.id;
		}

		public String getImage_filename() {
			return this.image_filename;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImage_filename(String image_filename) {
			this.image_filename = image_filename;
		}
	}

	public String getCredit_image_filename() {
		return credit_image_filename;
	}

	public void setCredit_image_filename(String credit_image_filename) {
		this.credit_image_filename = credit_image_filename;
	}

	public String getCredit_level_id() {
		return credit_level_id;
	}

	public void setCredit_level_id(String credit_level_id) {
		this.credit_level_id = credit_level_id;
	}

	public String getCredit_name() {
		return credit_name;
	}

	public void setCredit_name(String credit_name) {
		this.credit_name = credit_name;
	}

	public String getDayBid() {
		return dayBid;
	}

	public void setDayBid(String dayBid) {
		this.dayBid = dayBid;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getHas_invested_amount() {
		return has_invested_amount;
	}

	public void setHas_invested_amount(String has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_agency() {
		return is_agency;
	}

	public void setIs_agency(String is_agency) {
		this.is_agency = is_agency;
	}

	public boolean getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_show_agency_name() {
		return is_show_agency_name;
	}

	public void setIs_show_agency_name(String is_show_agency_name) {
		this.is_show_agency_name = is_show_agency_name;
	}

	public String getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}

	public String getPersistent() {
		return persistent;
	}

	public void setPersistent(String persistent) {
		this.persistent = persistent;
	}

	public String getProduct_filename() {
		return product_filename;
	}

	public void setProduct_filename(String product_filename) {
		this.product_filename = product_filename;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getRepay_name() {
		return repay_name;
	}

	public void setRepay_name(String repay_name) {
		this.repay_name = repay_name;
	}

	public Time getRepayment_time() {
		return repayment_time;
	}

	public void setRepayment_time(Time repayment_time) {
		this.repayment_time = repayment_time;
	}

	public String getSmall_image_filename() {
		return small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Returns 0 when setOrder was never called, from the field's initializer.
	 */
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getRepayment_type_id() {
		return repayment_type_id;
	}

	public void setRepayment_type_id(String repayment_type_id) {
		this.repayment_type_id = repayment_type_id;
	}
}
