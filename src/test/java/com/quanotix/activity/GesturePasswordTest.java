/*
 * Exercises the creation of a gesture password, unlocking with it and the lockout after failed
 * attempts. Synthetic touch strokes go into LockPatternView, and the tests read the prompts,
 * toasts, started intents and the LockPatternUtils store kept by the application. Creation needs
 * the same pattern drawn twice, and a mismatch restarts it. Unlocking compares against the saved
 * pattern, counts down wrong attempts and disables the grid after five. The last test uses an
 * Application that seeds a user and a pattern before its own start-up, so MainActivity2 has to
 * raise the unlock screen itself.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.quanotix.utils.LockPatternUtils;
import com.quanotix.view.LockPatternView;
import com.quanotix.view.LockPatternView.Cell;
import com.veldeza.xhdc.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest extends AppTestSupport {

	/** Draws the cells (0-8, row by row) with one finger stroke through their centres. */
	private static void draw(Activity a, int view, int... cells) {
		// Column is cell % 3 and row is cell / 3, and each point sits at the centre of its third
		// of the view; cell 5 gives column 2, row 1, so x = 2.5 * width / 3 and y = 1.5 * height /
		// 3.
		LockPatternView v = (LockPatternView) a.findViewById(view);
		assertTrue(v.getWidth() > 0); // laid out by setup()
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < cells.length; i++) {
			x = (cells[i] % 3 + 0.5f) * v.getWidth() / 3;
			y = (cells[i] / 3 + 0.5f) * v.getHeight() / 3;
			// All events share one timestamp; the first cell opens the stroke with DOWN and every
			// later cell is reached with MOVE.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// UP reuses the last coordinates, so the stroke ends on the final cell.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Builds the form that LockPatternUtils checks and saves, with Cell.of(row, column) following
	 * the same row-by-row numbering as draw.
	 */
	private static List<Cell> cells(int... cells) {
		List<Cell> list = new ArrayList<Cell>();
		for (int c : cells)
			list.add(Cell.of(c / 3, c % 3));
		return list;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Advances the main looper's clock by ms and runs any delayed posts that fall due in that
	 * span.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** First set-up from the unlock screen (a mismatch asks again), unlocking with it, and a new one from the menu. */
	@Test
	public void createsAndUnlocks() throws Exception {
		loginAs("zhangsan", "abc12345");
		LockPatternUtils lock = BaseApplication.getInstance().getLockPatternUtils();
		// With no saved pattern the unlock screen finishes at once and starts the create screen;
		// that intent is reused so the create screen gets its extras.
		UnlockGesturePasswordActivity u = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		assertTrue(u.isFinishing());
		Intent it = shadowOf(u).getNextStartedActivity();
		CreateGesturePasswordActivity c = Robolectric.buildActivity(CreateGesturePasswordActivity.class, it).setup().get();
		int view = R.id.gesturepwd_create_lockview;
		draw(c, view, 0, 2, 5, 8); // the passed-over cell 1 counts too
		assertEquals("请再次绘制手势密码", text(c, R.id.gesturepwd_create_text));
		// A different second drawing is rejected and nothing is saved; the two draws after it
		// begin a fresh set-up.
		draw(c, view, 0, 1, 2, 5);
		assertEquals("与上次绘制不一致，请重新绘制", text(c, R.id.gesturepwd_create_text));
		assertFalse(lock.savedPatternExists());
		// This is a fresh first drawing that is stored as 0,1,2,5,8 because the stroke passes over
		// cell 1, so the drawing of 0,1,2,5,8 that follows confirms it.
		draw(c, view, 0, 2, 5, 8);
		draw(c, view, 0, 1, 2, 5, 8);
		assertTrue(lock.checkPattern(cells(0, 1, 2, 5, 8)));
		assertTrue(c.isFinishing());
		assertEquals(MainActivity2.class.getName(), next(c));

		u = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		assertFalse(u.isFinishing());
		draw(u, R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
		// The unlock screen finishes only after a delay, so the looper runs one second forward
		// before the check.
		idle(1000);
		assertTrue(u.isFinishing());
		assertEquals(MainActivity2.class.getName(), next(u));

		// With the resetHandPwd and istop extras, the new pattern replaces the old one and the
		// screen finishes without starting another.
		it = new Intent(u, CreateGesturePasswordActivity.class).putExtra("resetHandPwd", "yes").putExtra("istop", "yes");
		c = Robolectric.buildActivity(CreateGesturePasswordActivity.class, it).setup().get();
		draw(c, view, 6, 7, 8, 4);
		draw(c, view, 6, 7, 8, 4);
		assertTrue(lock.checkPattern(cells(6, 7, 8, 4)));
		assertTrue(c.isFinishing());
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	/** Too short a pattern is refused; five wrong ones lock the grid for 30 s; "forgot" leads to the login that clears the lock. */
	@Test
	public void refusesWrongPatterns() throws Exception {
		loginAs("zhangsan", "abc12345");
		CreateGesturePasswordActivity c = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		draw(c, R.id.gesturepwd_create_lockview, 0, 1, 4);
		assertEquals("至少连接4个点，请重新绘制", text(c, R.id.gesturepwd_create_text));
		// Saved directly so that the unlock screen has a pattern to compare against.
		BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(cells(0, 1, 2, 5, 8));

		UnlockGesturePasswordActivity u = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		int view = R.id.gesturepwd_unlock_lockview;
		// Two cells are below the minimum, so only a toast appears, the prompt keeps its starting
		// text and no attempt is used.
		draw(u, view, 0, 1);
		assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals("请绘制手势密码", text(u, R.id.gesturepwd_unlock_text));
		// Each wrong pattern lowers the remaining count from 4 down to 0, and the fifth one raises
		// the 30-second lockout toast.
		for (int i = 4; i >= 0; i--) {
			draw(u, view, 0, 3, 6, 7);
			assertEquals("密码错误还可以尝试" + i + "次", text(u, R.id.gesturepwd_unlock_text));
		}
		assertEquals("您已5次输错密码，请30秒后再试", ShadowToast.getTextOfLatestToast());
		// After 2.1 s the grid is disabled, and even the right pattern drawn then does not unlock.
		idle(2100);
		assertFalse(u.findViewById(view).isEnabled());
		draw(u, view, 0, 1, 2, 5, 8);
		idle(1000);
		assertFalse(u.isFinishing());
		// Once the 30 s pass, the grid is enabled again and the prompt is reset.
		idle(30000);
		assertTrue(u.findViewById(view).isEnabled());
		assertEquals("请绘制手势密码", text(u, R.id.gesturepwd_unlock_text));

		u.findViewById(R.id.gesturepwd_unlock_forget).performClick();
		// The forget button asks first; only the confirm button of its dialog starts the login.
		ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		Intent it = shadowOf(u).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("UnlockPwd", it.getStringExtra("login"));
	}

	/** The app as a later start finds it: a user in prefs user_info and a saved pattern. */
	public static class SavedLockApp extends BaseApplication {
		@Override
		public void onCreate() {
			// Written before super.onCreate runs, so the user and the pattern are both in place
			// before any of BaseApplication's own start-up.
			getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("user_info", "{\"id\":\"1\",\"username\":\"zhangsan\",\"isCreatePnrAccount\":\"true\"}").commit();
			new LockPatternUtils(this).saveLockPattern(cells(0, 1, 2, 5, 8));
			super.onCreate();
		}
	}

	/** At start and back from the background the main screen gets the unlock over it; only the right pattern closes it. */
	@Test
	@Config(application = SavedLockApp.class)
	public void locksAtStartAndFromBackground() throws Exception {
		ActivityController<MainActivity2> m = Robolectric.buildActivity(MainActivity2.class).setup();
		Intent it = shadowOf(m.get()).getNextStartedActivity();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), it.getComponent().getClassName());
		// Built from the intent MainActivity2 started, just as Android would deliver it.
		ActivityController<UnlockGesturePasswordActivity> uc = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, it).setup();
		UnlockGesturePasswordActivity u = uc.get();
		// One wrong attempt leaves four and keeps the screen open.
		draw(u, R.id.gesturepwd_unlock_lockview, 0, 3, 6, 7);
		assertEquals("密码错误还可以尝试4次", text(u, R.id.gesturepwd_unlock_text));
		assertFalse(u.isFinishing());
		draw(u, R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
		idle(1000);
		assertTrue(u.isFinishing());
		// Over the main screen, the right pattern only closes the unlock screen and starts
		// nothing.
		assertNull(shadowOf(u).getNextStartedActivity());
		uc.pause().stop().destroy();
		// A pause and resume without a stop does not lock again.
		m.pause().resume();
		assertNull(shadowOf(m.get()).getNextStartedActivity());
		// A full stop and restart, as after a trip to the background, starts the unlock screen
		// once more.
		m.pause().stop().restart().start().resume();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(m.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
