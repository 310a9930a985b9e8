package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.entity.MediaEntity;

import java.util.LinkedList;

/**
 * The media reports, one title per row.
 */
public class MediaItemAdapter extends MyBaseAdapter<MediaEntity> {

	public MediaItemAdapter(Context context, LinkedList<MediaEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getTitle());
		return convertView;
	}
}
