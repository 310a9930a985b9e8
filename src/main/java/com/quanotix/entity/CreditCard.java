/*
 * Holds one card's id, account number and two spellings each of bank and holder name, and carries
 * them between Android components as a Parcel. writeToParcel writes the six fields in a fixed
 * order and CREATOR.createFromParcel reads them back in that same order, because a Parcel keeps no
 * field names.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bound bank card. The card list (OPT 98) rows show the keys bank_name/account_name, the balance
 * reply (OPT 145) and the card edit use bankName/accountName; each spelling has its own field.
 */
public class CreditCard implements Parcelable {

	private long id;
	private String account;
	private String bankName;
	private String accountName;
	/**
	 * Kept apart from bankName, so code that reads one spelling gets null when the data was filled
	 * under the other.
	 */
	private String bank_name;
	private String account_name;

	public CreditCard() {
	}

	/** A placeholder entry that shows only the label, e.g. "请选择". */
	public CreditCard(String label) {
		// Only bankName is set: id stays 0 and every other field stays null.
		this.bankName = label;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is id, account, bankName, accountName, bank_name, account_name. A new field
		// must go at the same position here and in createFromParcel.
		dest.writeLong(id);
		dest.writeString(account);
		dest.writeString(bankName);
		dest.writeString(accountName);
		dest.writeString(bank_name);
		dest.writeString(account_name);
	}

	public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
		@Override
		public CreditCard createFromParcel(Parcel in) {
			// Built with the empty constructor and then filled directly, one read per write above.
			CreditCard c = new CreditCard();
			c.id = in.readLong();
			c.account = in.readString();
			c.bankName = in.readString();
			c.accountName = in.readString();
			c.bank_name = in.readString();
			c.account_name = in.readString();
			return c;
		}

		@Override
		public CreditCard[] newArray(int size) {
			return new CreditCard[size];
		}
	};
}
