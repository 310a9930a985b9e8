/*
 * Mutable record of one ledger line: money values as double, the kind as an int type and the
 * moment as a Date. Getters return what the setters stored, unchecked.
 */
package com.quanotix.entity;

import java.util.Date;

/**
 * One line of the funds ledger (OPT 97); type 2 and 3 are outgoing.
 */
public class FundsRecords {

	private long id;
	private String name;
	/**
	 * Reads 0 when never set. That value lies outside the class rule, which names only 2 and 3 as
	 * outgoing.
	 */
	private int type;
	private double amount;
	private double user_balance;
	/**
	 * The name is spelled recieve_ as it stands, and its getter and setter use the same spelling.
	 */
	private double recieve_amount;
	private double freeze;
	private double balance;
	/**
	 * The getter returns the stored Date reference, not a copy.
	 */
	private Date time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getUser_balance() {
		return user_balance;
	}

	public void setUser_balance(double user_balance) {
		this.user_balance = user_balance;
	}

	public double getRecieve_amount() {
		return recieve_amount;
	}

	public void setRecieve_amount(double recieve_amount) {
		this.recieve_amount = recieve_amount;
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

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
