/*
 * Supplies strings to a spinner from one list that callers can grow after construction. The closed
 * view and the drop-down rows are inflated from different layouts. The closed view reads its text
 * through getItem, while the drop-down reads the list directly.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CusSpinAdapter extends BaseAdapter {

	/**
	 * Either the caller's own list, assigned as given so later adds land in it, or a fresh list
	 * filled from a string array resource.
	 */
	private List<String> data;
	private LayoutInflater layout;
	private Context ct;
	private int mResource;

	public CusSpinAdapter(Context ct, List<String> data) {
		this.ct = ct;
		this.data = data;
		this.layout = LayoutInflater.from(ct);
		this.mResource = R.layout.spinner_resource;
	}

	public CusSpinAdapter(Context ct, int arrayId) {
		this.ct = ct;
		String[] list = ct.getResources().getStringArray(arrayId);
		this.data = new ArrayList<String>();
		// Copies each array entry in order into a new ArrayList so that the add methods work on a
		// growable list.
		for (String str : list) {
			data.add(str);
		}
		this.layout = LayoutInflater.from(ct);
		this.mResource = R.layout.spinner_resource;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public String getItem(int position) {
		// The position wraps around the list size, so with three items position 4 returns the item
		// at index 1.
		return this.data.get(position % this.data.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is offered; the text view is still looked up by
			// id on every call.
			convertView = layout.inflate(mResource, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.text1);
		tv.setText(getItem(position) + "");
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layout.inflate(R.layout.spinner_text, null);
		}
		TextView tv = (TextView) convertView;
		// Indexes the list directly without the wrap-around that getItem applies.
		tv.setText(data.get(position) + "");
		return convertView;
	}

	// 添加一个元素
	public void add(String data) {
		this.data.add(data);
	}

	// 往spinner里面添加数据
	public void addAll(String... items) {
		for (String item : items) {
			this.data.add(item);
		}
	}

	/**
	 * None of the add methods call notifyDataSetChanged, so callers must do so for the spinner to
	 * redraw.
	 */
	public void addAll(Collection<String> collection) {
		this.data.addAll(collection);
	}
}
