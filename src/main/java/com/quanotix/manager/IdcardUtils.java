package com.quanotix.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number of the People's Republic of China: the old 15-digit form
 * (birth date yyMMdd in the 1900s) or the 18-digit form with birth date yyyyMMdd and an ISO 7064
 * MOD 11-2 check character (0-9 or X).
 */
public class IdcardUtils {

	/** The two-digit codes of the provinces, municipalities and regions. */
	private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
			+ "50,51,52,53,54,61,62,63,64,65,71,81,82,91";
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** The check character for each remainder 0..10 of the weighted sum. */
	private static final String CHECK_CODES = "10X98765432";

	public static boolean validateCard(String card) {
		if (card == null) {
			return false;
		}
		// Upper-cased so a lowercase x check character is accepted.
		card = card.trim().toUpperCase(Locale.US);
		if (card.matches("\\d{15}")) {
			// The code list holds only comma-separated pairs, so a two-digit match is always a
			// whole code. A 15-digit birth 850308 is checked as 19850308.
			return PROVINCES.contains(card.substring(0, 2)) && validBirth("19" + card.substring(6, 12));
		}
		if (!card.matches("\\d{17}[0-9X]") || !PROVINCES.contains(card.substring(0, 2))
				|| !validBirth(card.substring(6, 14))) {
			return false;
		}
		// Weighted sum of the first 17 digits; e.g. a sum of 189 gives 189 % 11 = 2, so the check
		// character must be X.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11) == card.charAt(17);
	}

	/** A real calendar date (yyyyMMdd) from 1900 up to today. */
	private static boolean validBirth(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Strict parsing rejects dates like 19850230 instead of rolling them into March.
		format.setLenient(false);
		try {
			// Text comparison works because both sides are 8 digits; a birth date of today passes.
			return date.compareTo("19000101") >= 0 && !format.parse(date).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
