/*
 * Custom dialog built through a nested Builder that inflates a layout, fills in a title, a message
 * or a custom view, and wires up to two buttons. The static helpers cover the common confirm,
 * message and custom-view cases by building and showing the dialog in one call. Each button click
 * first calls the supplied listener, if there is one, and then dismisses the dialog. A button
 * whose text is null is hidden, so setting only a positive button gives a one-button dialog.
 */
package com.quanotix.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veldeza.xhdc.R;

public class UpdateDialog extends Dialog {
	public UpdateDialog(Context context) {
		this(context, 0);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public static Dialog showConfirmDialog(Context context, String msg,
			final DialogInterface.OnClickListener positiveClick) {
		// The cancel button still appears because its text is set; with a null listener, clicking
		// it only dismisses the dialog.
		Dialog dialog = new Builder(context)
				.setMessage(msg)
				.setPositiveButton("确定", positiveClick)
				.setNegativeButton("取消",
						null)
				.createDialog();
		dialog.show();
		return dialog;
	}

	public static Dialog showConfirmDialog(Context context, String msg,
			final DialogInterface.OnClickListener positiveClick,
			final DialogInterface.OnClickListener negativeClick) {
		// Passes a null title, so createDialog leaves the title area in its layout-default
		// visibility.
		return showConfirmDialog(context, null, msg,
				positiveClick, negativeClick);
	}
	/**
	 * Passing null as btnOk or btnCancel hides that button, because createDialog shows a button
	 * only when its text is non-null.
	 */
	public static Dialog showConfirmDialog(Context context, String msg,
			String btnOk,final DialogInterface.OnClickListener positiveClick,
			String btnCancel,final DialogInterface.OnClickListener negativeClick) {
		Dialog dialog = new Builder(context)
				.setMessage(msg)
				.setPositiveButton(btnOk, positiveClick)
				.setNegativeButton(btnCancel,negativeClick)
				.createDialog();
		dialog.show();
		return dialog;
	}

	public static Dialog showConfirmDialog(Context context, String title,
			String msg, final DialogInterface.OnClickListener positiveClick, final DialogInterface.OnClickListener negativeClick) {
		Dialog dialog = new Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", positiveClick)
				.setNegativeButton("取消",negativeClick)
				.createDialog();
		dialog.show();
		return dialog;
	}

	public static Dialog showMessageDialog(Context context, String msg,
			final DialogInterface.OnClickListener positiveClick) {
		// No negative text is set, so the dialog shows a single OK button.
		Dialog dialog = new Builder(context)
				.setMessage(msg)
				.setPositiveButton("确定",
						positiveClick).createDialog();
		dialog.show();
		return dialog;
	}
	
	public static Dialog showMessageDialog(Context context, String msg,
			DialogInterface.OnDismissListener dismissListener) {
		Dialog dialog = new Builder(context)
				.setMessage(msg)
				.setPositiveButton("确定",
						null).createDialog();
		// The dismiss listener also fires after the OK click, because that click handler dismisses
		// the dialog.
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
		return dialog;
	}

	public static Dialog showMessageDialog(Context context, String msg) {
		Dialog dialog = new Builder(context)
				.setMessage(msg)
				.setPositiveButton("确定",
						null).createDialog();
		dialog.show();
		return dialog;
	}

	/**
	 * The custom view takes the place of the message text, which createDialog hides when a custom
	 * view is present.
	 */
	public static Dialog showViewDialog(Context context, View custom,
			DialogInterface.OnClickListener positive) {
		Dialog dialog = new Builder(context).setCustomView(custom)
				.setPositiveButton("确定", positive)
				.setNegativeButton("取消", null)
				.createDialog();
		dialog.show();
		return dialog;
	}

	public static class Builder {
		private String positiveText;
		private String negativeText;
		private String message;
		private String title;
		/**
		 * OnClickListener here is DialogInterface's listener type, which the Builder reaches
		 * through Dialog, so the helpers' DialogInterface listeners fit directly.
		 */
		OnClickListener positive, negative;
		private Context context;
		private View customView;
		private int theme;
		/**
		 * Zero means no layout was chosen; createDialog then uses the default update layout.
		 */
		private int layoutRes;

		public Builder(Context context) {
			// Uses the base_update_dialog style unless a theme is passed to the other constructor.
			this(context, R.style.base_update_dialog);
		}

		public Builder(Context context, int theme) {
			this.context = context;
			this.theme = theme;
		}

		public Builder setLayout(int layoutRes) {
			this.layoutRes = layoutRes;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCustomView(View customView) {
			this.customView = customView;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positive = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positive = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negative = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negative = listener;
			return this;
		}

		public UpdateDialog createDialog() {
			// instantiate the dialog with the custom theme
			if (layoutRes == 0) {
				// Stores the default in the Builder, so a second createDialog call reuses it.
				this.layoutRes = R.layout.update_dialog;
			}
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Any layout passed to setLayout must contain the same android.R.id title, message,
			// content, button1 and button2 views that are looked up below.
			View layout = inflater.inflate(layoutRes, null);
			final UpdateDialog dialog = new UpdateDialog(context, theme);
			dialog.setContentView(layout);
			TextView tvTitle = (TextView) layout
					.findViewById(android.R.id.title);
			TextView tvMessage = (TextView) layout
					.findViewById(android.R.id.message);
			// button1 carries the negative action and button2 the positive action, so the layout's
			// left and right placement decides where each one appears.
			Button btnNegative = (Button) layout
					.findViewById(android.R.id.button1);
			Button btnPositive = (Button) layout
					.findViewById(android.R.id.button2);
			ViewGroup panelContent = (ViewGroup) layout
					.findViewById(android.R.id.content);
			// With a custom view, the whole parent container of the message is hidden, so the
			// layout must keep the message in its own ViewGroup.
			if (customView != null) {
				panelContent.addView(customView);
				panelContent.setVisibility(View.VISIBLE);
				((ViewGroup) tvMessage.getParent()).setVisibility(View.GONE);
			} else {
				tvMessage.setText(message);
			}
			// The title container is shown only for non-empty text; a null or empty title leaves
			// it as the layout defines it.
			if (!TextUtils.isEmpty(title)) {
				tvTitle.setText(title);
				((ViewGroup) tvTitle.getParent()).setVisibility(View.VISIBLE);
			}
			if (positiveText != null) {
				btnPositive.setText(positiveText);
				btnPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener receives the dialog and BUTTON_POSITIVE while the dialog is
						// still showing; dismissal follows regardless of the listener.
						if (positive != null) {
							positive.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
						dialog.dismiss();
					}
				});
			} else {
				btnPositive.setVisibility(View.GONE);
			}
			if (negativeText != null) {
				btnNegative.setText(negativeText);
				btnNegative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negative != null) {
							negative.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
						dialog.dismiss();
					}
				});
			} else {
				btnNegative.setVisibility(View.GONE);
			}
			return dialog;
		}
	}
}
