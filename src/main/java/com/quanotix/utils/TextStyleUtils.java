package com.quanotix.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled label/value texts.
 */
public class TextStyleUtils {

	/** Appends plain parts and highlighted parts (the given colour, slightly larger) to one text. */
	public static class TextStyle {
		private final int color;
		private final SpannableStringBuilder builder = new SpannableStringBuilder();

		public TextStyle(int color) {
			this.color = color;
		}

		public TextStyle span(String text) {
			builder.append(text);
			return this;
		}

		public TextStyle spanColorAndSize(String text) {
			int start = builder.length();
			builder.append(text);
			builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new RelativeSizeSpan(1.1f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		}

		public TextStyle clear() {
			builder.clearSpans();
			builder.clear();
			return this;
		}

		/** A copy of the text built so far, unaffected by later calls. */
		public CharSequence getText() {
			return new SpannedString(builder);
		}
	}
}
