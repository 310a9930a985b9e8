/*
 * Formats epoch milliseconds as date text in the default time zone, building a new
 * SimpleDateFormat on each call.
 */
package com.quanotix.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for list rows.
 */
public class ActivityUtils {

	/** e.g. 2015-03-08 */
	public static String getSimpleDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** e.g. 2015年03月08日 */
	public static String getChineseDate(long time) {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
	}
}
