/*
 * Opens screens and builds the app's dialogs. Most dialogs go through dialog, which makes a window
 * with no title and the given layout, and then through common, which fills the shared layout's
 * title, message and buttons. The button helper makes a button dismiss its dialog before it runs
 * the caller's listener. Every getter returns its dialog without showing it except getLoginDialog,
 * so callers must call show themselves. The bottom dialogs also pass through bottom.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quanotix.activity.InvestStrategyWebActivity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.hf.RechargeHFActivity;
import com.veldeza.xhdc.R;

import java.io.Serializable;
import java.util.Map;

/**
 * Opening screens and the app's dialogs.
 */
public class UIManager {

	/**
	 * Starts the screen with no extras.
	 */
	public static void switcher(Activity from, Class<?> to) {
		switcher(from, to, null);
	}

	/** Opens the screen with the map's entries as extras of their own types. */
	public static void switcher(Activity from, Class<?> to, Map<String, Object> extras) {
		// The order of the checks matters. A value that is both Parcelable and Serializable goes
		// in as Parcelable, and a boxed Integer 5 goes in as Serializable. A value that is neither
		// goes in as its toString text, and null values are left out.
		Intent it = new Intent(from, to);
		if (extras != null) {
			for (Map.Entry<String, Object> e : extras.entrySet()) {
				Object v = e.getValue();
				if (v instanceof Parcelable) {
					it.putExtra(e.getKey(), (Parcelable) v);
				} else if (v instanceof Serializable) {
					it.putExtra(e.getKey(), (Serializable) v);
				} else if (v != null) {
					it.putExtra(e.getKey(), v.toString());
				}
			}
		}
		from.startActivity(it);
	}

	public static void switchToWebView(Context context, String url, String title) {
		Intent it = new Intent(context, InvestStrategyWebActivity.class);
		it.putExtra("url", url);
		it.putExtra("title", title);
		context.startActivity(it);
	}

	public static void toRechanger(Activity from) {
		switcher(from, RechargeHFActivity.class);
	}

	/**
	 * Delegates to DeviceManager for the width.
	 */
	public static int getScreenWidth(Activity activity) {
		return DeviceManager.getScreenWidth(activity);
	}

	private static Dialog dialog(Context context, int layout, int style) {
		// A style of 0 uses the plain constructor and the context's theme.
		Dialog dg = style == 0 ? new Dialog(context) : new Dialog(context, style);
		// The feature request must come before setContentView, because Android rejects feature
		// requests once content is added.
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg.setContentView(layout);
		return dg;
	}

	/** A button that closes the dialog, then runs the listener if there is one. */
	private static void button(final Dialog dg, int id, final View.OnClickListener listener) {
		dg.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener leaves a button that only closes the dialog.
				dg.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/** The common dialog with its message and an OK button, and a cancel button unless twoButtons is false. */
	private static Dialog common(Activity activity, String title, CharSequence msg, View.OnClickListener ok,
			View.OnClickListener cancel, boolean twoButtons) {
		Dialog dg = dialog(activity, R.layout.layout_common_dialog, 0);
		TextView tv = (TextView) dg.findViewById(R.id.dialog_title);
		// With a null title the title view is removed from the layout rather than left blank.
		if (title == null) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(title);
		}
		((TextView) dg.findViewById(R.id.warn_content_tv)).setText(msg);
		button(dg, R.id.warn_sure_bt, ok);
		if (twoButtons) {
			button(dg, R.id.warn_cancle_bt, cancel);
		} else {
			// One-button dialogs hide cancel, so no listener is set on it.
			dg.findViewById(R.id.warn_cancle_bt).setVisibility(View.GONE);
		}
		return dg;
	}

	/** Shows the message with a button to the login screen. */
	public static Dialog getLoginDialog(final Activity activity, int msgRes) {
		// OK closes the dialog and then opens LoginActivity. Cancel has no listener and only
		// closes the dialog.
		Dialog dg = common(activity, null, activity.getString(msgRes), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switcher(activity, LoginActivity.class);
			}
		}, null, true);
		// This is the only getter here that shows its own dialog.
		dg.show();
		return dg;
	}

	public static Dialog getLoadingDialog(Activity activity, String msg) {
		// The progress dialog does not use the shared layout, and the caller must show it.
		ProgressDialog dg = new ProgressDialog(activity);
		dg.setMessage(msg);
		return dg;
	}

	public static Dialog getConfirmDialog(Activity activity, String msg, View.OnClickListener ok,
			View.OnClickListener cancel) {
		return common(activity, null, msg, ok, cancel, true);
	}

	/** The HTML text in a dialog with one button. */
	public static Dialog getInvestDetailDialog(Activity activity, String html) {
		// Html.fromHtml turns the markup into styled text. With a null OK listener the button only
		// closes the dialog.
		return common(activity, null, Html.fromHtml(html), null, null, false);
	}

	public static Dialog getCommonDialog(Activity activity, String msg, View.OnClickListener ok) {
		return common(activity, null, msg, ok, null, false);
	}

	public static Dialog getSureDialog(Activity activity, String msg, View.OnClickListener ok) {
		Dialog dg = common(activity, null, msg, ok, null, false);
		// Because the dialog is not cancelable, the back key does not close it and only the button
		// does.
		dg.setCancelable(false);
		return dg;
	}

	public static Dialog getNoDismissDialog(Activity activity, String msg, View.OnClickListener ok,
			View.OnClickListener cancel) {
		Dialog dg = common(activity, null, msg, ok, cancel, true);
		dg.setCancelable(false);
		return dg;
	}

	public static Dialog getCommDialog(Activity activity, String title, String msg, View.OnClickListener cancel,
			View.OnClickListener confirm) {
		// The parameters take cancel before confirm, and they are swapped here into common's ok,
		// cancel order.
		return common(activity, title, msg, confirm, cancel, true);
	}

	/** The layout's dialog: its title, content and two buttons, each closing it first. */
	public static Dialog getCommWarnDialog(Activity activity, int layoutRes, int titleRes, CharSequence content, int okRes,
			int cancelRes, View.OnClickListener ok, View.OnClickListener cancel) {
		// layoutRes must contain all four ids, since findViewById returns null for a missing id
		// and the calls below would throw.
		Dialog dg = dialog(activity, layoutRes, 0);
		((TextView) dg.findViewById(R.id.dialog_title)).setText(titleRes);
		((TextView) dg.findViewById(R.id.warn_content_tv)).setText(content);
		((TextView) dg.findViewById(R.id.alertdialog_ok)).setText(okRes);
		((TextView) dg.findViewById(R.id.alertdialog_cancle)).setText(cancelRes);
		button(dg, R.id.alertdialog_ok, ok);
		button(dg, R.id.alertdialog_cancle, cancel);
		return dg;
	}

	/** The layout's dialog with the message; both buttons go to the one listener, which tells them by id. */
	public static Dialog getCommWarnDialog(Context context, int layoutRes, int msgRes, View.OnClickListener listener) {
		// The listeners are set directly rather than through button, so these buttons do not
		// dismiss the dialog. The listener must close it itself and tell the buttons apart by
		// v.getId().
		Dialog dg = dialog(context, layoutRes, 0);
		dg.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		((TextView) dg.findViewById(R.id.warn_content_tv)).setText(msgRes);
		dg.findViewById(R.id.warn_sure_bt).setOnClickListener(listener);
		dg.findViewById(R.id.warn_cancle_bt).setOnClickListener(listener);
		return dg;
	}

	/** The layout as a dialog at the bottom of the screen. */
	public static Dialog getDownDialog(Activity activity, int layoutRes) {
		Dialog dg = dialog(activity, layoutRes, 0);
		bottom(dg);
		return dg;
	}

	/** The view as an action sheet at the bottom; its cancel button closes it. */
	public static Dialog getActionSheet(Context context, View view) {
		// The dialog takes a ready view and the action_sheet style instead of a layout id.
		Dialog dg = new Dialog(context, R.style.action_sheet);
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg.setContentView(view);
		bottom(dg);
		View cancel = view.findViewById(R.id.action_sheet_cancle);
		// Cancel is wired only when the view contains it. Otherwise only the back key or code can
		// close the sheet.
		if (cancel != null) {
			button(dg, R.id.action_sheet_cancle, null);
		}
		return dg;
	}

	private static void bottom(Dialog dg) {
		// The window is pinned to the bottom at full width, and its height wraps the content.
		Window w = dg.getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
