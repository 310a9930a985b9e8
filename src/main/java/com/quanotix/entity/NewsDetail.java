/*
 * Holds one article: its id and publish time as long, and its title, HTML body, read count and
 * image name as text. No conversion happens here.
 */
package com.quanotix.entity;

/**
 * A news article; content is HTML and millTime the publish time in ms.
 */
public class NewsDetail {

	private long id;
	private String title;
	private String content;
	/**
	 * Plain epoch milliseconds, so new Date(millTime) gives the publish instant. An unset value of
	 * 0 stands for the epoch start.
	 */
	private long millTime;
	/**
	 * The read count is text, so sorting by it as a string would put "100" before "9".
	 */
	private String read_count;
	private String image_filename;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public long getMillTime() {
		return millTime;
	}

	public void setMillTime(long millTime) {
		this.millTime = millTime;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}
}
