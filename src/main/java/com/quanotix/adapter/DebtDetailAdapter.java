/*
 * Shows a debt record's details as an expandable list with one group per entry of a string array
 * resource. Group rows show the title and one of two arrow drawables depending on whether the
 * group is expanded. Child counts depend on the group position and on whether a detail record is
 * set. Each child row is a new text view showing the detail's audit subject name, and setDebt
 * swaps the record in place.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.DebtRightDetail;
import com.quanotix.manager.L;
import com.veldeza.xhdc.R;

/**
 * 债权详情Adapter
 * 
 */
public class DebtDetailAdapter extends BaseExpandableListAdapter {

	// images
	private Drawable[] arrows;
	private LayoutInflater inflater;

	private String[] group;
	private DebtRightDetail detail;
	/**
	 * One slot per group, sized in the constructor to the group count.
	 */
	private View[] view;
	private Context ct;
	private Resources res;

	public DebtDetailAdapter(Context ct, DebtRightDetail detail) {
		this.ct = ct;
		// Index 0 is shown for collapsed groups and index 1 for expanded ones.
		this.arrows = new Drawable[] { ct.getResources().getDrawable(R.drawable.area_up),
				ct.getResources().getDrawable(R.drawable.area_down) };
		this.inflater = LayoutInflater.from(ct);
		this.group = ct.getResources().getStringArray(R.array.debt_detail_list);
		this.detail = detail;
		this.res = ct.getResources();
		this.view = new View[group.length];
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With no detail record every group reports zero children, so nothing expands into
		// content.
		int size = 0;
		if (detail != null) {
			// Group 2 has one child per entry in the detail's list, group 6 has none, and every
			// other group has exactly one; a list of three entries gives group 2 three children.
			if (groupPosition == 2) {
				size = detail.getList().size();
			} else if (groupPosition == 6) {
				size = 0;
			} else {
				size = 1;
			}
		}
		return size;
	}

	@Override
	public String getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Combines both positions into one id, e.g. group 2 child 3 gives 203.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder gh = null;
		// Recycled group rows carry their holder in the tag, so only new rows are inflated and
		// looked up.
		if (convertView == null) {
			gh = new GroupHolder();
			convertView = inflater.inflate(R.layout.exlist_group, null);
			gh.one = (TextView) convertView.findViewById(R.id.one);
			gh.iv = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(gh);
		} else {
			gh = (GroupHolder) convertView.getTag();
		}
		gh.one.setText(group[groupPosition]);
		gh.iv.setImageDrawable(isExpanded ? arrows[1] : arrows[0]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		L.d("group "+groupPosition+" child "+childPosition);
		if (view[groupPosition] == null) {

			switch (groupPosition) {
			case 0:
				TextView tv1 = new TextView(ct);
				tv1.setTextAppearance(ct, R.style.SmallGreyTV);
				tv1.setPadding(15, 15, 15, 15);
			
				break;
			case 1:
				TextView tv2 = new TextView(ct);
				break;
			}
		}
		// Builds a fresh text view on every call, whatever the group or child, and reads the
		// detail record. Children are only requested when getChildrenCount found a detail, since
		// it reports zero without one.
		TextView tv1 = new TextView(ct);
		tv1.setTextAppearance(ct, R.style.SmallGreyTV);
		tv1.setPadding(15, 15, 15, 15);
		tv1.setText(detail.getAuditSubjectName());
		return tv1;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupHolder {
		TextView one;
		ImageView iv;
	}

	/**
	 * Replaces the record that child counts and child text are read from; the list shows it only
	 * after notifyDataSetChanged.
	 */
	public void setDebt(DebtRightDetail debt) {
		this.detail = debt;
	}
}
