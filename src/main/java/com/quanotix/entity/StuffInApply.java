package com.quanotix.entity;

/**
 * A document the user has to supply; type picks the upload kind (1 opens the action sheet).
 */
public class StuffInApply {

	private long id;
	private String name;
	/**
	 * False until set, so a document counts as not yet supplied by default.
	 */
	private boolean commit;
	/**
	 * 0 until set, which is not 1.
	 */
	private int type;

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

	public boolean isCommit() {
		return commit;
	}

	public void setCommit(boolean commit) {
		this.commit = commit;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
