/*
 * Shows a fixed table of credit-point rules. Each row pairs a title and a note from two
 * string-array resources with a value string taken from an IntegralRule. The list starts empty, so
 * no rows appear until add fills it with six values. Titles and notes are read by the same
 * position as the values. Row 0 differs from the others: its note is a format string filled with
 * the audit item count, and its value cell becomes a blue link that opens ReviewRuleActivity. add
 * does not notify the list, so the caller has to call notifyDataSetChanged afterwards.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.activity.ReviewRuleActivity;
import com.quanotix.entity.IntegralRule;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralRuleAdapter extends BaseAdapter {

	private LayoutInflater layout;
	private Context context;
	/**
	 * Indexed by row position alongside data, so each array needs at least as many entries as data
	 * holds (six after add), or getView throws ArrayIndexOutOfBoundsException.
	 */
	private String[] title,note;
	private List<String> data;
	
	public IntegralRuleAdapter(Context ct) {
		this.context = ct;
		this.title = ct.getResources().getStringArray(R.array.credit_integral);
		this.note = ct.getResources().getStringArray(R.array.credit_integral_note);
		this.layout = LayoutInflater.from(ct);
		// Empty until add runs, so getCount returns 0 and no row is bound before then.
		this.data = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		
		// A new row inflates the layout and caches its three TextViews in a ViewHolder tag, and a
		// recycled row reads them back from that tag.
		if(v == null){
			v = layout.inflate(R.layout.integral_rule, null);
			vh = new ViewHolder();
			
			vh.title = (TextView) v.findViewById(R.id.textView1);
			vh.note = (TextView) v.findViewById(R.id.two);
			vh.value = (TextView) v.findViewById(R.id.three);
			
			v.setTag(vh);
		}else{
			vh = (ViewHolder) v.getTag();
		}
		
		vh.title.setText(title[position]);
		
		// Row 0's value goes into the note's format placeholder, so a count of 3 fills the note
		// with "3", and the value cell shows a fixed link text instead.
		if(position == 0){
			vh.note.setText(String.format(note[0],data.get(0)));
			vh.value.setTextColor(Color.BLUE);
			vh.value.setText(R.string.ckjfmx);
			vh.value.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, ReviewRuleActivity.class);
					context.startActivity(it);
				}
			});
		}else{
			vh.note.setText(note[position]);
			// Rows 1 to 5 show the stored strings as built by add, such as "20分" for the
			// normal-pay points.
			vh.value.setText(data.get(position));
		}
		
		return v;
	}
	
	/**
	 * Clears first, so repeated calls replace the table instead of adding rows, and the order of
	 * the adds below fixes which row each value lands in.
	 */
	public void add(IntegralRule rule){
		data.clear();
		
		// No unit suffix, because this value is placed into row 0's note format rather than shown
		// as is.
		data.add(rule.getAuditItemCount()+"");
		data.add(rule.getNormalPayPoints()+"分");
		data.add(rule.getFullBidPoints()+"分");
		data.add(rule.getInvestpoints()+"分");
		data.add(rule.getOverDuePoints()+"分");
		// The last value, at position 5, is the credit limit with a 元 suffix, and the others carry
		// 分.
		data.add(rule.getCreditLimit()+"元");
	}
	
	private class ViewHolder{
		TextView title,note,value;
	}

}
