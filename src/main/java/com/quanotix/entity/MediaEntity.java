package com.quanotix.entity;

/**
 * A media report (OPT 79 list); content is HTML.
 */
public class MediaEntity {

	private String title;
	/**
	 * This is HTML markup, so show it in a view that renders HTML.
	 */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
