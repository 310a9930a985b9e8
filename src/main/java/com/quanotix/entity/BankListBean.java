package com.quanotix.entity;

/**
 * A bank offered in the recharge dialog (built in code, not from JSON); limit is the optional
 * quick-pay limit text, checked marks the chosen one.
 */
public class BankListBean {

	public String limit;
	private String name;
	private int imgResource;
	private String bankId;
	private boolean checked;

	public BankListBean(String name, int imgResource, String bankId) {
		this.name = name;
		this.imgResource = imgResource;
		this.bankId = bankId;
	}

	public String getName() {
		return name;
	}

	public int getImgResource() {
		return imgResource;
	}

	public String getBankId() {
		return bankId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
