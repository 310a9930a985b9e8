/*
 * Carries one withdrawal as a mutable bean. Id, status and amount are primitives, the two times
 * are Date objects and the bank details are text; no setter checks its value.
 */
package com.quanotix.entity;

import java.util.Date;

/**
 * A withdrawal (OPT 146); status -2.. indexes the withdraw_type array at status+2, the times are null until reached.
 */
public class WithdrawRecord {

	private long id;
	/**
	 * With the status+2 indexing, status -2 reads index 0 and status 0 reads index 2.
	 */
	private int status;
	private double amount;
	/**
	 * The getter returns the stored Date itself, so a caller that changes it changes this record's
	 * time too.
	 */
	private Date audit_time;
	private Date pay_time;
	private String bank_name;
	private String account;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Date getAudit_time() {
		return audit_time;
	}

	public void setAudit_time(Date audit_time) {
		this.audit_time = audit_time;
	}

	public Date getPay_time() {
		return pay_time;
	}

	public void setPay_time(Date pay_time) {
		this.pay_time = pay_time;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
