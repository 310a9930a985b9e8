package com.quanotix.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A date picker with an extra 清除 button, so a date filter can be emptied again.
 */
public class ClearDateDialog extends DatePickerDialog {

	/** Told when the user presses 清除. */
	public interface OnCleared {
		void onclear();
	}

	private OnCleared onCleared;

	public ClearDateDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
		setButton(BUTTON_NEUTRAL, "清除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onCleared != null) {
					onCleared.onclear();
				}
			}
		});
	}

	public void setOnCleared(OnCleared onCleared) {
		this.onCleared = onCleared;
	}
}
