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

/**
 * Questions are keyed by id; rows follow ascending id, and a repeated id replaces the earlier
 * question.
 */
public class SecuAnsAdapter extends BaseAdapter {
	private Context ct;
	private Map<Integer,Question> data;
	/**
	 * Questions hidden from the list, kept by id so they can be put back.
	 */
	private Map<Integer, Question> selPos;
	private LayoutInflater layout;
	private int mResource;
	private List<Integer> list;
	public SecuAnsAdapter(Context context,List<Question> strs){
		ct = context; 
		data =new HashMap<Integer, Question>();
		for (Question que : strs) {
			data.put(que.getId(), que);
		}
		selPos = new HashMap<Integer, Question>();
		layout = LayoutInflater.from(context);
		mResource = R.layout.spinner_resource;
		list = new ArrayList<Integer>();
		convertPos();
	}
	//利用map进行操作后需要对map关键字重新排序排序
	private void convertPos() {
		list.clear();
		list.addAll(data.keySet());
		Collections.sort(list);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Question getItem(int position) {
		return data.get(list.get(position));
	}

	@Override
	public long getItemId(int position) {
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
	 * pos is a question id, not a row position. Using it moves the question to selPos; releasing
	 * it moves it back.
	 */
	public void setItemUsed(int pos,boolean isUse) {
		if(isUse){
			selPos.put(pos, data.remove(pos));
		}else{
			data.put(pos, selPos.remove(pos));
		}
		convertPos();
	}
	
}
