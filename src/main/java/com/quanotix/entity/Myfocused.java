package com.quanotix.entity;

/**
 * A user the current user follows; id is sent as attentionId to unfollow.
 */
public class Myfocused {

	/**
	 * An unset id stays 0 and would be sent as attentionId 0.
	 */
	private long id;
	private String attention_user_photo;
	private String attention_user_name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAttention_user_photo() {
		return attention_user_photo;
	}

	public void setAttention_user_photo(String attention_user_photo) {
		this.attention_user_photo = attention_user_photo;
	}

	public String getAttention_user_name() {
		return attention_user_name;
	}

	public void setAttention_user_name(String attention_user_name) {
		this.attention_user_name = attention_user_name;
	}
}
