package com.quanotix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.LockPatternView;
import com.veldeza.xhdc.R;

import java.util.List;

/**
 * 设置手势密码: the pattern is drawn, then drawn again to confirm, and saved through the lock-pattern
 * helper. Opened from the menu (resetHandPwd "yes") it then closes; as the first set-up after
 * login it goes on to the home screen.
 */
public class CreateGesturePasswordActivity extends BaseActivity {

	private LockPatternView lockView;
	private TextView hint;
	/** The first drawing, waiting for its confirmation; null while none is drawn. */
	private List<LockPatternView.Cell> first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_create_gesture_password);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "设置手势密码", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		hint = (TextView) findViewById(R.id.gesturepwd_create_text);
		lockView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		lockView.setTactileFeedbackEnabled(true);
		lockView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
			}

			public void onPatternCleared() {
			}

			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			}

			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				patternDrawn(pattern);
			}
		});
	}

	/**
	 * On a first drawing, fewer than 4 cells is refused; otherwise the drawing is kept and the
	 * grid cleared for the confirmation. On a second drawing, a mismatch discards the first so the
	 * user starts over; a match saves.
	 */
	private void patternDrawn(List<LockPatternView.Cell> pattern) {
		if (first == null) {
			if (pattern.size() < 4) {
				lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				hint.setText("至少连接4个点，请重新绘制");
			} else {
				// The confirmation compares with List.equals, so the same cells must come in the
				// same order.
				first = pattern;
				lockView.clearPattern();
				hint.setText("请再次绘制手势密码");
			}
		} else if (!first.equals(pattern)) {
			// This is cleared so the next drawing counts as a new first one, not another try at
			// confirming.
			first = null;
			lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			hint.setText("与上次绘制不一致，请重新绘制");
		} else {
			BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
			ToastManager.showShort(this, "手势密码设置成功");
			// Without resetHandPwd "yes" (absent included), this is the first set-up, so the home
			// screen opens before this one closes.
			if (!"yes".equals(getIntent().getStringExtra("resetHandPwd"))) {
				UIManager.switcher(this, MainActivity2.class);
			}
			finish();
		}
	}
}
