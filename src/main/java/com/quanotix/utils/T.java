package com.quanotix.utils;

import java.text.DecimalFormat;

/**
 * Amount texts.
 */
public class T {

	/** The amount with thousands separators and two decimals. */
	public static String formatAmount(double v) {
		return new DecimalFormat("#,##0.00").format(v);
	}
}
