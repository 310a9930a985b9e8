package com.quanotix.manager;

import java.text.DecimalFormat;

/**
 * Input checks and number texts.
 */
public class StringManager {

	/** A mainland mobile number: 11 digits starting 13-19. */
	public static boolean isMobileNO(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/** Anything that is not 11 digits. */
	public static boolean isBadCellphone(String s) {
		return s == null || !s.matches("\\d{11}");
	}

	public static boolean checkEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 6 to 16 characters without spaces. */
	public static boolean isLoginPwdLegal(String s) {
		return s != null && s.matches("\\S{6,16}");
	}

	/** The number in the text, 0 when there is none. */
	public static double parseDouble(String s) {
		try {
			// Null, blank or non-numeric text such as "abc" lands in the catch and gives 0.
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The amount with two decimals. */
	public static String formatAmount(double v) {
		// Rounds half-even, the DecimalFormat default, and uses the default locale's symbols.
		return new DecimalFormat("0.00").format(v);
	}

	public static String parseAmount(String s) {
		return formatAmount(parseDouble(s));
	}

	public static String parseAmount(double v) {
		return formatAmount(v);
	}

	/** The whole part of the number in the text. */
	public static int parseInt(String s) {
		// Truncates toward zero, so "-2.7" gives -2; values past the int range clamp to its
		// limits.
		return (int) parseDouble(s);
	}
}
