package com.quanotix.manager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading the server's replies.
 */
public class JSONManager {

	/** The reply's error code (-1 is success); a reply without one gives ConstantManager.ERROR. */
	public static int getError(JSONObject jo) {
		// A missing or non-numeric error also gives ConstantManager.ERROR, so it never reads as
		// success.
		return jo.optInt("error", ConstantManager.ERROR);
	}

	public static String getMsg(JSONObject jo) {
		return jo.optString("msg");
	}

	public static int getInt(JSONObject jo, String key) {
		return jo.optInt(key);
	}

	/**
	 * The reply's top-level values: numbers, texts and booleans as they are (whole numbers as
	 * Integer or Long), a JSON null as the text "null", objects and arrays as their JSON text.
	 */
	public static Map<String, Object> getMapForJson(JSONObject jo) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jo.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// A JSON null comes back as JSONObject.NULL, which String.valueOf turns into "null".
			Object v = jo.opt(key);
			if (v instanceof Number || v instanceof String || v instanceof Boolean) {
				map.put(key, v);
			} else {
				map.put(key, String.valueOf(v));
			}
		}
		return map;
	}

	public static Map<String, ?> getMapForJson(String json) {
		return getMapForJson(getJSONObject(json));
	}

	/** Puts def under key unless the map holds a value other than the text "null" there. */
	public static void setMapDef(Map<String, Object> map, String key, String def) {
		Object v = map.get(key);
		// An empty text counts as missing too, so "" is also replaced by def.
		if (v == null || "null".equals(v.toString()) || v.toString().length() == 0) {
			map.put(key, def);
		}
	}

	/** The object in the text, or null when it is not JSON. */
	public static JSONObject getJSONObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
