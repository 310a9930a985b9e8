package com.quanotix.manager;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Dates, image addresses and JSON lists.
 */
public class Utils {

	public static String getCurDate() {
		return getDate("yyyy-MM-dd HH:mm", System.currentTimeMillis());
	}

	public static String getDate(String pattern, long time) {
		// A new SimpleDateFormat per call, as it is not thread-safe; default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String getImageUrl(String path) {
		return PersonUtils.getImgPath(path);
	}

	/** The period unit's text: 0 month, 1 day, else year. */
	public static String getStrperiod_unit(int unit) {
		return PersonUtils.getTimeUnit(unit, BaseApplication.getInstance());
	}

	/** How long ago the time was; past a day, the date when date is set. */
	public static CharSequence parseTimeApart(long time, boolean date) {
		// Integer division floors: 119 seconds ago gives 1 minute; a future time gives 0 or less
		// and so the just-now text.
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			// For example, 150 minutes gives 2 hours.
			return minutes / 60 + "小时前";
		}
		return date ? getDate("yyyy-MM-dd", time) : minutes / (24 * 60) + "天前";
	}

	/** The time left as days, hours and minutes, or expired once none is left. */
	public static String parseDate(long left, String expired) {
		if (left <= 0) {
			return expired;
		}
		long minutes = left / 60000;
		// For example, 90,061,000 ms is 1501 minutes: 1 day, 1 hour, 1 minute; seconds are
		// dropped.
		return minutes / (24 * 60) + "天" + minutes / 60 % 24 + "小时" + minutes % 60 + "分";
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseJSONArray(JSONArray array, T sample) {
		// The element class is the sample's runtime class, so sample must not be null.
		return (List<T>) JSON.parseArray(array.toString(), sample.getClass());
	}
}
