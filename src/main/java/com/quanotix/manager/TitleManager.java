package com.quanotix.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veldeza.xhdc.R;

/**
 * Fills the title bar (layout_title) of a screen. Flags: 1 shows the menu avatar instead of the
 * back part, 8 the refresh icon, 9 the right menu icon.
 */
public class TitleManager {

	/**
	 * @param title a String or a string resource id
	 * @param back whether the back part closes the screen
	 * @param leftRes text beside the back arrow, or 0
	 * @param rightRes text of the right button, or 0 for none
	 */
	public static void showTitle(final Activity act, int[] flags, Object title, boolean back, int style, int leftRes,
			int rightRes) {
		boolean avatar = has(flags, 1);
		show(act, R.id.top_left_icon, avatar);
		show(act, R.id.top_left_ll, !avatar);
		show(act, R.id.top_right_icon3, has(flags, 8));
		show(act, R.id.top_right_icon, has(flags, 9));
		show(act, R.id.top_right_ll, rightRes != 0);
		TextView tv = (TextView) act.findViewById(R.id.top_title_tv);
		// An Integer title is taken as a string resource id, so a number meant as text must be
		// passed as a String.
		if (title instanceof Integer) {
			tv.setText((Integer) title);
		} else {
			tv.setText(title == null ? "" : title.toString());
		}
		((TextView) act.findViewById(R.id.top_left_tv)).setText(leftRes == 0 ? "" : act.getString(leftRes));
		// With rightRes 0 the right text keeps its old value; the button is hidden above anyway.
		if (rightRes != 0) {
			((TextView) act.findViewById(R.id.top_right_tv)).setText(rightRes);
		}
		// Without back, a click listener already on the back part is left as it was.
		if (back) {
			act.findViewById(R.id.top_left_ll).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					act.finish();
				}
			});
		}
	}

	public static void showTitle(Activity act, String title, boolean back) {
		showTitle(act, null, title, back, 0, 0, 0);
	}

	/**
	 * A null flags array matches no flag, so every flagged part is hidden.
	 */
	private static boolean has(int[] flags, int flag) {
		if (flags != null) {
			for (int f : flags) {
				if (f == flag) {
					return true;
				}
			}
		}
		return false;
	}

	private static void show(Activity act, int id, boolean show) {
		act.findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
