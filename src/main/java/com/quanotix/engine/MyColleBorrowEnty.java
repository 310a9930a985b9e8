package com.quanotix.engine;

/**
 * A borrow bid in the user's collection ("my collection" list).
 */
public class MyColleBorrowEnty {

	private long id;
	private CreditLevel creditLevel;
	private String small_image_filename;
	private String title;
	private double amount;
	private String period;
	private int period_unit;
	private String apr;
	private String user_item_count_true;
	private String product_item_count;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public CreditLevel getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(CreditLevel creditLevel) {
		this.creditLevel = creditLevel;
	}

	public String getSmall_image_filename() {
		return small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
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

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getUser_item_count_true() {
		return user_item_count_true;
	}

	public void setUser_item_count_true(String user_item_count_true) {
		this.user_item_count_true = user_item_count_true;
	}

	public String getProduct_item_count() {
		return product_item_count;
	}

	public void setProduct_item_count(String product_item_count) {
		this.product_item_count = product_item_count;
	}

	/** The borrower's credit level; only its badge image is shown. */
	public static class CreditLevel {
		private String imageFilename;

		public String getImageFilename() {
			return imageFilename;
		}

		public void setImageFilename(String imageFilename) {
			this.imageFilename = imageFilename;
		}
	}
}
