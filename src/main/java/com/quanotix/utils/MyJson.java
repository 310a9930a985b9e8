package com.quanotix.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read from text.
 */
public class MyJson extends JSONObject {

	public MyJson(String json) throws JSONException {
		super(json);
	}
}
