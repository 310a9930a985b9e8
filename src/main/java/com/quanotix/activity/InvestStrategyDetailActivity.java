/*
 * Shows a list of strategy entries handed over in the launching Intent and opens a web page screen
 * for the tapped one. onCreate reads the "title" string and the "inList" parcelable list, sets the
 * title bar, then initview binds that same list to the adapter. onItemClick looks up the tapped
 * entry in that list by position and passes its title and content to InvestStrategyWebActivity.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.adapter.InvestStrategyDetailsAdapter;
import com.quanotix.entity.InvestStrategy;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 投资攻略详情
 * 
 */
public class InvestStrategyDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Filled from the Intent in onCreate; the adapter and onItemClick both read this one list, so
	 * a row position is a valid index into it.
	 */
	private ArrayList<InvestStrategy> inList; // 投资集合
	private InvestStrategyDetailsAdapter adapter;	// 投资适配器
	private ListView view_strategy_list; // listView

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_strategy_act);
		try {
			String title = getIntent().getExtras().getString("title");
			inList = getIntent().getParcelableArrayListExtra("inList"); // 传递过来的数据
			TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
			// If the list extra is missing, this size call throws, and the catch shows the title
			// bar again with the fixed default text.
			System.out.println("inList: " + inList.size());
		} catch (Exception e) {
			e.printStackTrace();
			TitleManager.showTitle(this, null, "投资攻略", true, 0, R.string.tv_back, 0);
		}

		initview();
	}

	// 初始化
	private void initview() {
		view_strategy_list = (ListView) findViewById(R.id.view_strategy_list);
		adapter = new InvestStrategyDetailsAdapter(this, inList);
		view_strategy_list.setAdapter(adapter);// adapter适配器
		view_strategy_list.setOnItemClickListener(this);
	}

	// 列表项点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(InvestStrategyDetailActivity.this, InvestStrategyWebActivity.class);
		// Prefixing "" means a null title or content is sent as the text "null" rather than as a
		// null extra.
		it.putExtra("title", "" + inList.get(position).getTitle());
		it.putExtra("content", "" + inList.get(position).getContent());
		startActivity(it);
	}

}
