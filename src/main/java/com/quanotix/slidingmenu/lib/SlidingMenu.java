package com.quanotix.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen content above a left (behind) menu and an optional right (secondary) menu.
 * The menus are laid out beside the content; opening one scrolls this view so the menu shows
 * and the content keeps the behind offset visible. With sliding enabled a horizontal drag opens
 * or closes a menu; a tap on the content while a menu is open closes it.
 */
public class SlidingMenu extends ViewGroup {

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private static final int CONTENT = 0, MENU = 1, SECONDARY = 2;
	private View content, menu, secondary;
	private int state = CONTENT, mode, behindOffset, touchModeAbove = 1, shadowWidth;
	private float scrollScale, fadeDegree;
	private boolean slidingEnabled = true, dragging, downIgnored;
	private float downX, downY;
	private int startScroll;
	private final int touchSlop;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final Paint fadePaint = new Paint();
	private final GradientDrawable shadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
			new int[] { 0, 0x66000000 });
	private final GradientDrawable shadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
			new int[] { 0, 0x66000000 });
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		fadePaint.setColor(0xFF000000);
	}

	/** Sets the view shown above the menus. */
	public void setContent(View view) {
		if (content != null)
			removeView(content);
		content = view;
		addView(view);
	}

	/** Sets the left (behind) menu view. */
	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		addView(view, 0);
		update();
	}

	/**
	 * Sets the right menu from a layout. Each <fragment> in it is added once the menu is in place,
	 * so that the fragment, started at once by a running activity, finds its views in the window.
	 */
	public void setSecondaryMenu(int layoutRes) {
		if (secondary != null)
			removeView(secondary);
		final List<View> holders = new ArrayList<View>();
		final List<String> names = new ArrayList<String>();
		LayoutInflater inflater = LayoutInflater.from(getContext()).cloneInContext(getContext());
		inflater.setFactory2(new LayoutInflater.Factory2() {
			public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
				if (!"fragment".equals(name))
					return null;
				names.add(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
				View holder = new FrameLayout(context, attrs);
				holders.add(holder);
				return holder;
			}

			public View onCreateView(String name, Context context, AttributeSet attrs) {
				return onCreateView(null, name, context, attrs);
			}
		});
		secondary = inflater.inflate(layoutRes, this, false);
		addView(secondary, 0);
		update();
		FragmentActivity activity = (FragmentActivity) getContext();
		for (int i = 0; i < holders.size(); i++)
			activity.getSupportFragmentManager().beginTransaction()
					.add(holders.get(i).getId(), Fragment.instantiate(activity, names.get(i))).commit();
	}

	public View getSecondaryMenu() {
		return secondary;
	}

	/** 0: drag opens the left menu, 1: the right menu, 2: both. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Width in pixels of the content left visible while a menu is open. */
	public void setBehindOffset(int offsetPixels) {
		behindOffset = offsetPixels;
		requestLayout();
	}

	/** 2 turns dragging off; other values allow it anywhere on the screen. */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** How far a menu moves along with the content while sliding (0 stays put, 1 moves fully). */
	public void setBehindScrollScale(float scale) {
		scrollScale = scale;
		update();
	}

	/** Darkness (0-1) over a closed-down menu, lightening as it opens. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setShadowWidth(int pixels) {
		shadowWidth = pixels;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/** Touches that start on view never drag the menu. */
	public void addIgnoredView(View view) {
		if (!ignoredViews.contains(view))
			ignoredViews.add(view);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	/** true while the left or the right menu is open. */
	public boolean isMenuShowing() {
		return state != CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return state == SECONDARY;
	}

	public void showMenu() {
		show(MENU);
	}

	public void showSecondaryMenu() {
		show(SECONDARY);
	}

	public void showContent() {
		show(CONTENT);
	}

	public void toggle() {
		show(state == CONTENT ? MENU : CONTENT);
	}

	private void show(int target) {
		if ((target == MENU && menu == null) || (target == SECONDARY && secondary == null))
			target = CONTENT;
		int old = state;
		state = target;
		scrollTo(targetScroll(), 0);
		update();
		if (old != target) {
			if (target == CONTENT && closedListener != null)
				closedListener.onClosed();
			else if (target != CONTENT && openedListener != null)
				openedListener.onOpened();
		}
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private int targetScroll() {
		return state == MENU ? -menuWidth() : state == SECONDARY ? menuWidth() : 0;
	}

	/** Shows only the menu being uncovered and places it by the scroll scale. */
	private void update() {
		int x = getScrollX(), w = menuWidth();
		if (menu != null) {
			menu.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
			menu.setTranslationX((w + x) * (1 - scrollScale));
		}
		if (secondary != null) {
			secondary.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
			secondary.setTranslationX(-(w - x) * (1 - scrollScale));
		}
		invalidate();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		update();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int menuWidth = Math.max(0, w - behindOffset);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(child == content ? w : menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t, mw = menuWidth();
		if (content != null)
			content.layout(0, 0, w, h);
		if (menu != null)
			menu.layout(-mw, 0, 0, h);
		if (secondary != null)
			secondary.layout(w, 0, w + mw, h);
		if (!dragging)
			scrollTo(targetScroll(), 0);
		update();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int x = getScrollX(), w = getWidth(), h = getHeight(), mw = menuWidth();
		if (x == 0 || mw == 0)
			return;
		fadePaint.setAlpha((int) (fadeDegree * (1 - Math.abs(x) / (float) mw) * 255));
		if (x < 0) {
			canvas.drawRect(x, 0, 0, h, fadePaint);
			shadowLeft.setBounds(-shadowWidth, 0, 0, h);
			shadowLeft.draw(canvas);
		} else {
			canvas.drawRect(w, 0, w + x, h, fadePaint);
			shadowRight.setBounds(w, 0, w + shadowWidth, h);
			shadowRight.draw(canvas);
		}
	}

	private boolean onContent(float x) {
		return x + getScrollX() >= 0 && x + getScrollX() <= getWidth();
	}

	private boolean ignored(MotionEvent e) {
		int[] loc = new int[2];
		for (View v : ignoredViews) {
			v.getLocationOnScreen(loc);
			float x = e.getRawX() - loc[0], y = e.getRawY() - loc[1];
			if (v.isShown() && x >= 0 && y >= 0 && x < v.getWidth() && y < v.getHeight())
				return true;
		}
		return false;
	}

	private boolean canDrag(float dx) {
		if (!slidingEnabled || touchModeAbove == 2 || downIgnored)
			return false;
		if (dx > 0)
			return state == SECONDARY || (state == CONTENT && menu != null && mode != 1);
		return state == MENU || (state == CONTENT && secondary != null && mode != 0);
	}

	/** Follows the gesture; true once it belongs to this view (a drag, or a tap on open content). */
	private boolean track(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			dragging = false;
			downIgnored = ignored(e);
			startScroll = getScrollX();
			return state != CONTENT && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = e.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY) && canDrag(dx)) {
				dragging = true;
				downX = e.getX();
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return track(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		track(e);
		int a = e.getActionMasked(), mw = menuWidth();
		if (dragging && a == MotionEvent.ACTION_MOVE) {
			int min = menu != null && (mode != 1 || state == MENU) ? -mw : 0;
			int max = secondary != null && (mode != 0 || state == SECONDARY) ? mw : 0;
			scrollTo(Math.max(min, Math.min(max, startScroll + (int) (downX - e.getX()))), 0);
		} else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
			int x = getScrollX();
			if (dragging)
				show(x < -mw / 2 ? MENU : x > mw / 2 ? SECONDARY : CONTENT);
			else if (state != CONTENT && onContent(e.getX()))
				showContent();
			dragging = false;
		}
		return true;
	}
}
