package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Thin horizontal progress bar (0-100) with the percent written where the filled part ends. */
public class NumberProgressBar extends View {

	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setTextSize(10 * density);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100, so the filled part and the label never run past the view's width.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is 1.5 text sizes plus padding. For example, with density 2 the text size is
		// 20 px, so the height is 30 px plus padding.
		int h = (int) (paint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float gap = 3 * density, bar = 2 * density, y = getHeight() / 2f;
		float textWidth = paint.measureText(text);
		// Only the width left after the label and its two gaps is scaled, so at 100% the label
		// ends at the right edge. For example, 300 px wide, a 40 px label and 6 px gaps at 50%
		// give (300 - 40 - 12) * 0.5 = 124 px.
		float reached = (getWidth() - textWidth - 2 * gap) * progress / 100f;
		paint.setColor(0xFFE8813B);
		canvas.drawRect(0, y - bar / 2, reached, y + bar / 2, paint);
		// Ascent is negative, so subtracting half of descent plus ascent centres the text
		// vertically on y.
		canvas.drawText(text, reached + gap, y - (paint.descent() + paint.ascent()) / 2, paint);
		paint.setColor(0xFFDDDDDD);
		// The unfilled part starts after the label and both gaps.
		canvas.drawRect(reached + textWidth + 2 * gap, y - bar / 2, getWidth(), y + bar / 2, paint);
	}
}
