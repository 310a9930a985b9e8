/*
 * Shows each InvestStrategy's title, one per row, in the platform's simple_list_item_1 layout,
 * using the context and getItem of MyBaseAdapter.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.entity.InvestStrategy;

import java.util.ArrayList;

/**
 * The articles of one investment-guide category, one title per row.
 */
public class InvestStrategyDetailsAdapter extends MyBaseAdapter<InvestStrategy> {

	public InvestStrategyDetailsAdapter(Context context, ArrayList<InvestStrategy> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; since the layout's root is a TextView, the row
			// view itself takes the title.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getTitle());
		return convertView;
	}
}
