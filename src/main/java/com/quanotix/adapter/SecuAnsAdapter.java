/*
 * Feeds a spinner of security questions kept in a map by question id, so a repeated id replaces
 * the earlier question. Rows follow the ids in ascending order, rebuilt by convertPos after each
 * change. setItemUsed moves a question between data and usedQuestions, taking it out of the list
 * while it is in use. None of the mutators calls notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.Question;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecuAnsAdapter extends BaseAdapter {
	private Context ct;
	private Map<Integer,Question> data;
	private Map<Integer, Question> usedQuestions;
	private LayoutInflater layout;
	private int mResource;
	private List<Integer> ids;
	public SecuAnsAdapter(Context context,List<Question> questions){
		ct = context; 
		data =new HashMap<Integer, Question>();
		for (Question que : questions) {
			data.put(que.getId(), que);
		}
		usedQuestions = new HashMap<Integer, Question>();
		layout = LayoutInflater.from(context);
		mResource = R.layout.spinner_resource;
		ids = new ArrayList<Integer>();
		convertPos();
	}
	//利用map进行操作后需要对map关键字重新排序排序
	private void convertPos() {
		// Positions map onto the sorted keys, e.g. ids 7, 2, 5 give rows for 2, 5, 7. getItem
		// returns wrong rows if this is skipped after a map change.
		ids.clear();
		ids.addAll(data.keySet());
		Collections.sort(ids);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Question getItem(int position) {
		return data.get(ids.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The row id is the question id, not the position.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		if(view == null){
			view = layout.inflate(mResource,parent,false);
		}
		TextView tv = (TextView) view.findViewById(R.id.text1);
		tv.setText(getItem(position).getName()+"");
		return view;
	} 

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) { 
		if(convertView ==null){
			// The drop-down layout's root must be a TextView, since it is cast directly.
			convertView =layout.inflate(R.layout.spinner_text, null);
		}
		TextView tv =(TextView) convertView;
		tv.setText(getItem(position).getName()+"");
		return convertView;
	}
	
	public void add(Question item) {
		data.put(item.getId(), item);
		convertPos();
	}
	public void addAll(List<Question> items) {
		for (Question que : items) {
			data.put(que.getId(), que);
		}
		convertPos();
	}
	/**
	 * id is a question id, not a row position. Using it moves the question to usedQuestions;
	 * releasing it moves it back.
	 */
	public void setItemUsed(int id,boolean isUse) {
		if(isUse){
			usedQuestions.put(id, data.remove(id));
		}else{
			data.put(id, usedQuestions.remove(id));
		}
		convertPos();
	}
	
}
