package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture grid. A touch that goes down, moves over cells and comes up draws a pattern: each
 * cell passed over is added once (a cell lying straight between two chosen cells is added too)
 * and the pattern is reported when the finger lifts. A disabled view ignores touches.
 */
public class LockPatternView extends View {

	/** One point of the grid; Cell.of(row, column) always gives the same instance. */
	public static class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++)
				for (int c = 0; c < 3; c++)
					CELLS[r][c] = new Cell(r, c);
		}
		private final int row, column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>();
	private final boolean[][] used = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private DisplayMode displayMode = DisplayMode.Correct;
	private OnPatternListener listener;
	private boolean tactileFeedback, inProgress;
	private float touchX, touchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	/** Colours the drawn pattern: Wrong in red, the others in blue. */
	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : used)
			java.util.Arrays.fill(row, false);
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		int side = h == 0 ? w : Math.min(w, h);
		setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
	}

	/** The cell whose circle contains (x, y), or null. */
	private Cell hit(float x, float y) {
		float cw = getWidth() / 3f, ch = getHeight() / 3f;
		int c = (int) (x / cw), r = (int) (y / ch);
		if (x < 0 || y < 0 || r > 2 || c > 2)
			return null;
		float dx = x - (c + 0.5f) * cw, dy = y - (r + 0.5f) * ch, radius = Math.min(cw, ch) * 0.4f;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(r, c) : null;
	}

	private void tryAdd(float x, float y) {
		Cell cell = hit(x, y);
		if (cell == null || used[cell.row][cell.column])
			return;
		if (!inProgress) {
			inProgress = true;
			if (listener != null)
				listener.onPatternStart();
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.row - last.row, dc = cell.column - last.column;
			if (dr % 2 == 0 && dc % 2 == 0)
				mark(Cell.of(last.row + dr / 2, last.column + dc / 2));
		}
		mark(cell);
		if (tactileFeedback)
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		if (listener != null)
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
	}

	private void mark(Cell cell) {
		if (!used[cell.row][cell.column]) {
			used[cell.row][cell.column] = true;
			pattern.add(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!isEnabled())
			return false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			tryAdd(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < e.getHistorySize(); i++)
				tryAdd(e.getHistoricalX(i), e.getHistoricalY(i));
			tryAdd(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (inProgress) {
				inProgress = false;
				if (listener != null)
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (inProgress) {
				clearPattern();
				if (listener != null)
					listener.onPatternCleared();
			}
			break;
		}
		touchX = e.getX();
		touchY = e.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 3f, ch = getHeight() / 3f, radius = Math.min(cw, ch) * 0.3f;
		int color = displayMode == DisplayMode.Wrong ? 0xFFFF5A5A : 0xFF3FA9F5;
		paint.setStrokeWidth(radius / 8);
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float x = (c + 0.5f) * cw, y = (r + 0.5f) * ch;
				paint.setColor(used[r][c] ? color : 0xFFBBBBBB);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(x, y, radius, paint);
				if (used[r][c]) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(x, y, radius / 3, paint);
				}
			}
		}
		if (pattern.isEmpty())
			return;
		path.reset();
		for (Cell cell : pattern) {
			float x = (cell.column + 0.5f) * cw, y = (cell.row + 0.5f) * ch;
			if (cell == pattern.get(0))
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
		}
		if (inProgress)
			path.lineTo(touchX, touchY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 4);
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
