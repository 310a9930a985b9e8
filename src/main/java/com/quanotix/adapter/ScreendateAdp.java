/*
 * Serves an expandable filter list that mixes single-choice option groups with date groups.
 * Positions below children.length use the checks grid and checkbox rows, and their header draws
 * store the 1-based checked index, or "0", in selected. Every date group shares one dateField, so
 * each picker opens on the last date picked in any of them. A date change writes its text into
 * selected and calls notifyDataSetChanged so the headers redraw. Callers read all results through
 * getSelected.
 */
package com.quanotix.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldeza.xhdc.R;

import java.util.Calendar;

/**
 * Groups at or past children.length are date groups. Each has one child, a DatePicker, and keeps
 * its picked date as "yyyy-MM-dd" text in selected.
 */
public class ScreendateAdp extends BaseExpandableListAdapter {
	private LayoutInflater inflater;//布局填充器
	private Context ct;
	private String[] group;//组数据
	private String[][] children;//孩子数据
	private Drawable[] arrows;
	private boolean[][] checks;//有木有选中
	private int[] dateField;//年、月(1-12)、日
	private String[] selected;//存放控件值
	/**
	 * The group text view of the date group drawn last.
	 */
	private TextView tv;//显示所选日期的控件
	public ScreendateAdp(Context context,String[] group,String[][]children) {
		this.ct= context;
		this.group = group;
		this.children = children;
		initChecks();
	}
	
	public ScreendateAdp(Context ct, int groups, int[] childern) {
		
		this.ct = ct;
		//加载数据
		Resources res =ct.getResources();
		group = res.getStringArray(groups);
		// children is sized from childern, not from the titles, so with four titles and three
		// child arrays group 3 becomes a date group.
		children = new String[childern.length][];
		for (int i = 0; i < childern.length; i++) {
			children[i] = res.getStringArray(childern[i]);
		}
		initChecks();
	}

	private void initChecks() {
		Calendar ca = Calendar.getInstance();
		// Starts on today's date; Calendar.MONTH counts from 0, hence the +1 to store months 1 to
		// 12.
		dateField = new int[]{ca.get(Calendar.YEAR),ca.get(Calendar.MONTH) + 1,
				ca.get(Calendar.DAY_OF_MONTH)};
		
		// One slot per group, null until a header draw or a picked date fills it.
		selected = new String[group.length];
		inflater = LayoutInflater.from(ct);
		arrows = new Drawable[]{ct.getResources().getDrawable(R.drawable.area_down),
				ct.getResources().getDrawable(R.drawable.area_up)};
		
		checks = new boolean[children.length][];
		for (int i =0;i<children.length;i++) {
			int len =children[i].length;
			checks[i] =new boolean[len];
			for (int j = 0; j < len; j++) {
				checks[i][j] = false;
			}
		}
	}
	
	//初始化显示
	public void resetChecks(){
		for(int i = 0;i<children.length;i++){
			for(int j= 0;j<children[i].length;j++){
				checks[i][j] =false;
			}
		}
		// Date groups are cleared to an empty string. Choice entries are recomputed only on the
		// next header draw.
		for(int i = children.length; i < group.length;i++){
			selected[i] ="";
		}
	}
	
	@Override
	public int getGroupCount() { 
		return group.length;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) { 
		// A date group has exactly one child, the picker.
		return groupPosition>= children.length ? 1:
			children[groupPosition].length;
	}

	@Override
	public String getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Date groups have no text child, so an empty string stands in for the picker row.
		return groupPosition>= children.length ? "":
			children[groupPosition][childPosition] ;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids stay distinct only while each group has fewer than ten children, e.g. group 1, child
		// 4 gives 14.
		return groupPosition*10+childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		GroupHolder gh;
		if(null == convertView){
			gh = new GroupHolder();
			convertView = inflater.inflate(R.layout.exlist_group, null);
			gh.one = (TextView) convertView.findViewById(R.id.one);
			gh.two = (TextView) convertView.findViewById(R.id.two);
			gh.iv = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(gh);			
		}else{
			gh = (GroupHolder) convertView.getTag();
		}
		gh.one.setText(group[groupPosition]);
		if(groupPosition< children.length){
			for(int i =0;i< getChildrenCount(groupPosition) ;i++){
				if(checks[groupPosition][i]){
					gh.two.setText(children[groupPosition][i]);
					selected[groupPosition] = (i+1)+"";
					break;
				} 
				if(i == getChildrenCount(groupPosition)-1){
					gh.two.setText("");
					selected[groupPosition] = "0";
				}	
			}
		}else{
			// Before any date is picked, the header shows a blank value rather than the text null.
			if(selected[groupPosition] ==null){
				selected[groupPosition] = "";
			}
			gh.two.setText(selected[groupPosition]);
			tv = gh.two;
		}
		gh.iv.setImageDrawable(isExpanded ?arrows[1] : arrows[0]);
		return convertView;
	}

	@TargetApi(11)
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(groupPosition>= children.length){
			DatePicker dp;
			// Only a DatePicker can be reused here, because the list may pass back a checkbox row.
			// A new picker fills the row width and hides its calendar view, a call that needs API
			// 11.
			if(convertView instanceof DatePicker){
				dp =(DatePicker) convertView;
			}else{
				dp = new DatePicker(ct);
				convertView = dp;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				dp.setLayoutParams(lp);
				dp.setCalendarViewShown(false);
			}
			// Each bind resets the picker to the shared dateField, with the month turned back to
			// 0-based. It also installs a listener bound to this groupPosition, so a change lands
			// in the matching selected slot.
			dp.init(dateField[0], dateField[1]-1, dateField[2], new DatePicker.OnDateChangedListener() {
				
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) { 
					dateField[0] = year;
					dateField[1] = monthOfYear+1;
					dateField[2] = dayOfMonth;
					// A month or day below ten gets a leading zero, so month 3 and day 7 become 03
					// and 07.
					selected[groupPosition] = year+"-"+
							((dateField[1]<10)?("0"+dateField[1]):dateField[1])
							+"-"+((dayOfMonth<10)?("0"+dayOfMonth):dayOfMonth);
					// The group views are drawn again, so the picked group's header shows it.
					notifyDataSetChanged();
				}
			});
		}else{
			ChildHolder ch;
			// A recycled DatePicker carries no ChildHolder tag, so a fresh checkbox row is
			// inflated instead.
			if(convertView == null || convertView instanceof DatePicker){
				ch = new ChildHolder();
				convertView = inflater.inflate(R.layout.exlist_child, null);
				ch.one = (TextView) convertView.findViewById(R.id.one);
				ch.cb = (CheckBox) convertView.findViewById(R.id.cb);
				convertView.setTag(ch);
			}else{
				ch = (ChildHolder) convertView.getTag();
			}
			ch.one.setText(children[groupPosition][childPosition]);
			ch.one.setTextColor(
					checks[groupPosition][childPosition] ?
							Color.RED:
								ct.getResources().getColor(R.color.text_gray_normal)
				);
			
			ch.cb.setChecked(checks[groupPosition][childPosition]);
			int col = 240-childPosition*10;
			convertView.setBackgroundColor(Color.rgb(col,col,col));
		}
		return convertView;
	}

	public void setSelection(int groupPosition,int childPosition) {
		// Valid only for choice groups, since a date-group position has no row in checks. An
		// unchecked option becomes the group's single choice, and a checked one is cleared.
		if(checks[groupPosition][childPosition] ==false){
			for (int i = 0; i < children[groupPosition].length; i++) {
				checks[groupPosition][i] = false;
			}
			checks[groupPosition][childPosition] = true;
		}else{
			checks[groupPosition][childPosition] =false;
		}
	}

	public String[] getSelected() {
		return selected;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class GroupHolder{
		TextView one,two;
		ImageView iv;
	}
	
	class ChildHolder{
		TextView one;
		CheckBox cb;
	}
	
}
