/*
 * Grid adapter with one cell per GridEntity plus one extra last cell. Entity cells take their icon
 * and title from DataService's two-dimensional tables, using the entity's group index and its
 * separate icon and title indexes. The last cell shows the platform's add icon and the text "添加".
 */
package com.quanotix.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.engine.DataService;
import com.quanotix.entity.GridEntity;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * The account grid: one cell per chosen shortcut, showing DataService's icon and title for it, and
 * a last "add" cell that opens the shortcut picker.
 */
public class GridAdapter extends BaseAdapter {

	private FragmentActivity fa;
	private ArrayList<GridEntity> data;

	public GridAdapter(FragmentActivity fa, ArrayList<GridEntity> data) {
		this.fa = fa;
		this.data = data;
	}

	@Override
	public int getCount() {
		// One more than the data: with 4 shortcuts the grid has 5 cells, and the fifth is the add
		// cell.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no entity, so callers get null for that position.
		return position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fa.getLayoutInflater().inflate(R.layout.item_grid, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.grid_icon);
		TextView title = (TextView) convertView.findViewById(R.id.grid_title);
		if (position < data.size()) {
			GridEntity ge = data.get(position);
			// group_id picks the row in both tables, while resid_id and title_id pick the columns
			// on their own, so icon and title are indexed separately.
			icon.setImageResource(DataService.icons[ge.group_id][ge.resid_id]);
			title.setText(DataService.children[ge.group_id][ge.title_id]);
		} else {
			icon.setImageResource(android.R.drawable.ic_input_add);
			title.setText("添加");
		}
		return convertView;
	}
}
