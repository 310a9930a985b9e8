package com.quanotix.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Open 270-degree ring showing progress out of getMax(); the layouts put their own text in its
 * middle. The progress is an animatable "progress" property (public setProgress(int)).
 */
public class ArcProgress extends View {

	private static final int MAX = 100;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public int getMax() {
		return MAX;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight()), stroke = size / 14;
		oval.set(0, 0, size, size);
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		oval.inset(stroke / 2, stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFE5E5E5);
		canvas.drawArc(oval, 135, 270, false, paint);
		paint.setColor(0xFFE8813B);
		canvas.drawArc(oval, 135, 270f * progress / MAX, false, paint);
	}
}
