/*
 * Pairs a category id with its display name, through plain getters and setters.
 */
package com.quanotix.entity;

/**
 * A news category (OPT 130 types).
 */
public class NewsType {

	private long id;
	private String name;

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
}
