/*
 * Backs an expandable filter list in which each group is a list of text options and at most one
 * option per group is checked. setSelection edits the checks grid. Drawing a group header then
 * shows the checked option's text and writes the choice into selected, which getSelected hands
 * out. Because selected is written only while headers are drawn, a change shows up there only
 * after the affected group has been redrawn.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldeza.xhdc.R;

/**
 * 筛选产品screen界面需要使用的ListAdapter,ListView使用的是ExpandableListview组控件
 */
public class ScreenAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;//布局填充器
	private Context ct;
	private String[] group;//组数组
	private String[][] children;//孩子数据组
	private Drawable[] arrows;//箭头图片
	private boolean[][] checks;//标记那个被选中了
	private String[] selected;//存放控件的值
	public ScreenAdapter(Context context,String[] group,String[][]children) {
		this.ct= context;
		this.group = group;
		this.children = children;
		initChecks();
	}
	//初始化数据
	public ScreenAdapter(Context ct, int groups, int[] childern) {
		// The groups id names a string array of group titles, and childern must hold at least one
		// string-array id per title, taken in the same order.
		this.ct = ct;
		//加载数据
		Resources res =ct.getResources();
		group = res.getStringArray(groups);
		children = new String[group.length][];
		for (int i = 0; i < group.length; i++) {
			children[i] = res.getStringArray(childern[i]);
		}
		initChecks();
	}

	//加载checkbox
	private void initChecks() {
		// Group positions index selected directly, so it has slots only for groups 0 to 4.
		selected = new String[5];
		inflater = LayoutInflater.from(ct);
		arrows = new Drawable[]{ct.getResources().getDrawable(R.drawable.area_down),
				ct.getResources().getDrawable(R.drawable.area_up)};
		
		// Each group gets a flag row as long as its option list, all unchecked, so checks always
		// has the same shape as children.
		checks = new boolean[children.length][];
		for (int i =0;i<group.length;i++) {
			int len =children[i].length;
			checks[i] =new boolean[len];
			for (int j = 0; j < len; j++) {
				checks[i][j] = false;
			}
		}
	}
	
	//初始化显示
	public void resetChecks(){
		// Only the flags are cleared; selected keeps its old values until the headers are drawn
		// again.
		for (int i = 0; i < group.length; i++) {
			for (int j = 0; j < this.children[i].length; j++) {
				checks[i][j] = false;
			}
		}
	}
	//组
	@Override
	public int getGroupCount() { 
		return group.length;
	}
	//每组的孩子数
	@Override
	public int getChildrenCount(int groupPosition) { 
		return children[groupPosition].length;
	}
	//获取组
	@Override
	public String getGroup(int groupPosition) {
		return group[groupPosition];
	}
	//获取孩子
	@Override
	public String getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}
	//获取组id
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids stay distinct only while each group has fewer than ten children; group 2, child 3
		// gives 23.
		return groupPosition*10+childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	//获取组视图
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
		//选择控件上的值
		for(int i =0;i< getChildrenCount(groupPosition) ;i++){
			if(checks[groupPosition][i]){
				gh.two.setText(children[groupPosition][i]);
				selected[groupPosition] =(i+1)+"";
				break;
			} 
			if(i == getChildrenCount(groupPosition)-1){
				gh.two.setText("");
				selected[groupPosition] ="0";
			}	
		}
		//设置指示图
		gh.iv.setImageDrawable(isExpanded ?arrows[1] : arrows[0]);
		return convertView;
	}
	//孩子视图
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder ch;
		if(null == convertView){
			ch = new ChildHolder();
			convertView = inflater.inflate(R.layout.exlist_child, null);
			ch.one = (TextView) convertView.findViewById(R.id.one);
			ch.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(ch);
		}else{
			ch = (ChildHolder) convertView.getTag();
		}
		ch.one.setText(children[groupPosition][childPosition]);
		//根据是否选中刷新颜色
		ch.one.setTextColor(
				checks[groupPosition][childPosition] ?
						Color.RED:
							ct.getResources().getColor(R.color.text_gray_normal)
			);
		
		ch.cb.setChecked(checks[groupPosition][childPosition]);
		//设置背景
		int col = 240-childPosition*10;
		// Each row is ten steps darker than the one above it: child 0 is gray 240 and child 3 is
		// 210.
		convertView.setBackgroundColor(Color.rgb(col,col,col));
		return convertView;
	}
	//设置View上的值
	public void setSelection(int groupPosition,int childPosition) {
		// Checking an unchecked option first clears the rest of its group, keeping the choice
		// single. Choosing the checked option again unchecks it and leaves the group with no
		// choice. Nothing is redrawn here.
		if(checks[groupPosition][childPosition] ==false){
			for (int i = 0; i < children[groupPosition].length; i++) {
				checks[groupPosition][i] = false;
			}
			checks[groupPosition][childPosition] = true;
		}else{
			checks[groupPosition][childPosition] =false;
		}
	}
	//获取View的值
	public String[] getSelected() {
			// Returns the adapter's own array, so later header draws change what the caller holds.
			return selected;
	}
	//孩子选中
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	//组的ViewHolder
	class GroupHolder{
		TextView one,two;
		ImageView iv;
	}
	//孩子的ViewHolder
	class ChildHolder{
		TextView one;
		CheckBox cb;
	}
	
}
