package com.quanotix.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Full ring filled clockwise to the progress (0-100); the layouts put the percent text over it. */
public class DonutProgress extends View {

	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight()), stroke = size / 10;
		oval.set(0, 0, size, size);
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		oval.inset(stroke / 2, stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFE5E5E5);
		canvas.drawOval(oval, paint);
		paint.setColor(0xFFE8813B);
		canvas.drawArc(oval, -90, 3.6f * progress, false, paint);
	}
}
