/*
 * Lists every feature in the DataService.children table as one checkable row, ticks the ones the
 * caller passed in as data, and returns the ticked ones. all and the adapter's labels are filled
 * in the same order, so a list position indexes both.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.engine.DataService;
import com.quanotix.entity.GridEntity;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 添加功能: every DataService.children entry with the grid's chosen ones ticked; 确定 returns the
 * ticked ones (result 1002, extra "data") as the new grid.
 */
public class AddFeaturesActivity extends BaseActivity {

	private ListView list;
	private final ArrayList<GridEntity> all = new ArrayList<GridEntity>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_features);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "添加功能", true, 0, R.string.tv_back, R.string.tv_ok);
		ArrayList<String> labels = new ArrayList<String>();
		for (int g = 0; g < DataService.children.length; g++) {
			for (int i = 0; i < DataService.children[g].length; i++) {
				GridEntity ge = new GridEntity();
				ge.group_id = g;
				// Each entry is identified by group and index; the title, class and icon ids are
				// all set to the index within the group. For example, the third item of group 1
				// gets group_id 1 and 2 for the other three ids.
				ge.title_id = ge.cls_id = ge.resid_id = i;
				all.add(ge);
				labels.add(DataService.children[g][i]);
			}
		}
		list = (ListView) findViewById(R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
		ArrayList<GridEntity> chosen = (ArrayList<GridEntity>) getIntent().getSerializableExtra("data");
		if (chosen != null) {
			for (GridEntity c : chosen) {
				for (int i = 0; i < all.size(); i++) {
					// Incoming entries are matched on group_id and title_id only. An entry with no
					// match in the table ticks nothing.
					if (all.get(i).group_id == c.group_id && all.get(i).title_id == c.title_id) {
						list.setItemChecked(i, true);
					}
				}
			}
		}
		findViewById(R.id.top_right_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<GridEntity> data = new ArrayList<GridEntity>();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < all.size(); i++) {
					// Ticked rows are returned in list order, not in the order they came in.
					if (checked.get(i)) {
						data.add(all.get(i));
					}
				}
				setResult(1002, new Intent().putExtra("data", data));
				finish();
			}
		});
	}
}
