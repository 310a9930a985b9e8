/*
 * Keeps its own list of RatingRule entries, which starts empty and is filled through addAll. Each
 * entry is rendered as a credit_rank_rule row: the header shows the rule name and image, and five
 * text lines inside the expandable part show the rule's fields. addAll does not redraw, so the
 * caller must call notifyDataSetChanged afterwards, as RulePageAdapter does when its request
 * returns.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.RatingRule;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功&nbsp;&nbsp;&nbsp;&nbsp;能：评级规则 页面adapter
 *         </p>
 */
public class RankRuleAdapter extends BaseAdapter {
	private LayoutInflater layout;
	private Context context;
	private List<RatingRule> data;

	public RankRuleAdapter(Context ct) {
		context = ct;
		data = new ArrayList<RatingRule>();
		layout = LayoutInflater.from(ct);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public RatingRule getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the position-based adapters, the row id comes from the rule's own id, so it stays
		// with the rule if the order changes.
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			v = layout.inflate(R.layout.credit_rank_rule, null);
			vh = new ViewHolder();
			vh.arrow = (ImageView) v.findViewById(R.id.arrow);
			vh.toptext = (TextView) v.findViewById(R.id.top_text);
			vh.topimage = (ImageView) v.findViewById(R.id.top_image);
			// 下面textview为该页展开内容下的提示
			vh.one = (TextView) v.findViewById(R.id.one);
			vh.two = (TextView) v.findViewById(R.id.two);
			vh.three = (TextView) v.findViewById(R.id.three);
			vh.four = (TextView) v.findViewById(R.id.four);
			vh.five = (TextView) v.findViewById(R.id.five);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		RatingRule rank = getItem(position);
		vh.toptext.setText(rank.getName());
		vh.one.setText(rank.getMin_credit_score());
		// Appending an empty string turns the audit item count into text before it is set.
		vh.two.setText(rank.getMin_audit_items() + "");
		vh.three.setText(rank.getIs_allow_overdue());
		vh.four.setText(rank.getMust_items());
		vh.five.setText(rank.getSuggest());
		// The stored file name is turned into a full URL by Utils.getImageUrl before the image is
		// loaded into the header.
		ImageManager.getInstance().displayImage(
				Utils.getImageUrl(rank.getImage_filename()), vh.topimage,
				ImageManager.getViewsHeadOptions());
		return v;
	}

	private class ViewHolder {
		private TextView toptext, one, two, three, four, five;
		ImageView topimage, arrow;
	}

	public void addAll(List<RatingRule> items) {
		// Only appends the items; without a later notifyDataSetChanged the list does not show the
		// new rows.
		data.addAll(items);
	}

}
