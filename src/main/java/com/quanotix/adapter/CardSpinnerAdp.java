/*
 * Spinner adapter for CreditCard entries. The closed spinner and its drop-down use different
 * layouts but the same label: the bank name, followed by the account when one is set.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanotix.entity.CreditCard;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * Spinner of the user's bank cards for a withdrawal; each entry shows the bank name and account.
 */
public class CardSpinnerAdp extends ArrayAdapter<CreditCard> {

	public CardSpinnerAdp(Context context, ArrayList<CreditCard> list) {
		super(context, R.layout.spinner_resource, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused when given; otherwise spinner_resource is inflated, and its
		// text1 child holds the label.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_resource, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text1)).setText(label(position));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The drop-down row is cast whole to TextView, so the spinner_text layout must be a
			// bare TextView.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_text, parent, false);
		}
		((TextView) convertView).setText(label(position));
		return convertView;
	}

	private String label(int position) {
		CreditCard card = getItem(position);
		// A null account shows the bank name alone instead of appending the word null.
		return card.getAccount() == null ? card.getBankName() : card.getBankName() + " " + card.getAccount();
	}
}
