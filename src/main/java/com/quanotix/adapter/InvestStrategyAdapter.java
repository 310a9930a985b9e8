/*
 * Shows a list of strings, one per row, in the platform's simple_list_item_1 layout, using the
 * context and getItem of MyBaseAdapter.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The investment-guide categories, one name per row.
 */
public class InvestStrategyAdapter extends MyBaseAdapter<String> {

	public InvestStrategyAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, so the row view itself is cast and
			// given the text.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}
}
