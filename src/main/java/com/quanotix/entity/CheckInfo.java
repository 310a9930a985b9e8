package com.quanotix.entity;

/**
 * One audited document of the user: status 2 valid, 3 expired, otherwise invalid; expiretime 0 means no expiry date.
 */
public class CheckInfo {

	private int status;
	private long expiretime;
	private String name;
	/**
	 * Set on its own and never derived from status here, so whoever fills status must fill this
	 * too.
	 */
	private String strStatus;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(long expiretime) {
		this.expiretime = expiretime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}
}
