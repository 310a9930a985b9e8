package com.quanotix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanotix.view.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the app's gesture lock: the SHA-1 of the pattern's cell sequence in the app's
 * SharedPreferences.
 */
public class LockPatternUtils {

	private static final String KEY = "pattern_sha1";
	private final SharedPreferences prefs;

	public LockPatternUtils(Context context) {
		prefs = context.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		prefs.edit().putString(KEY, hash(pattern)).commit();
	}

	public boolean savedPatternExists() {
		return prefs.contains(KEY);
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		return hash(pattern).equals(prefs.getString(KEY, null));
	}

	public void clearLock() {
		prefs.edit().remove(KEY).commit();
	}

	private static String hash(List<LockPatternView.Cell> pattern) {
		byte[] cells = new byte[pattern.size()];
		for (int i = 0; i < cells.length; i++)
			cells[i] = (byte) (pattern.get(i).getRow() * 3 + pattern.get(i).getColumn());
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(cells))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
