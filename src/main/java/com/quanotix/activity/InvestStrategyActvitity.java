/*
 * Shows a list of strategy categories. onCreate sets the title and initview creates the lists and
 * adapter, then sends one Volley request. When the reply's error code is -1, the three page arrays
 * are parsed with fastjson into investList, accountList and securityList, and the category names
 * go into StrategyList, which the adapter displays. Tapping a row opens the detail screen with
 * that row's name and the list chosen by its position.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.adapter.InvestStrategyAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.InvestStrategy;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资攻略的
 * 
 */
public class InvestStrategyActvitity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView view_strategy_list;
	private InvestStrategyAdapter adapter;
	/**
	 * These three lists are filled by successLisen and handed to the detail screen.
	 */
	private ArrayList<InvestStrategy> investList;
	private ArrayList<InvestStrategy> accountList;
	private ArrayList<InvestStrategy> securityList;

	/**
	 * The adapter holds this same list, so changing it and calling notifyDataSetChanged refreshes
	 * the rows.
	 */
	private ArrayList<String> StrategyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_strategy_act);
		TitleManager.showTitle(InvestStrategyActvitity.this, null, "投资攻略", true, 0, R.string.tv_back, 0);
		initview();
	}

	private void initview() {
		investList = new ArrayList<InvestStrategy>();
		accountList = new ArrayList<InvestStrategy>();
		securityList = new ArrayList<InvestStrategy>();
		StrategyList = new ArrayList<String>();

		view_strategy_list = (ListView) findViewById(R.id.view_strategy_list);
		adapter = new InvestStrategyAdapter(InvestStrategyActvitity.this, StrategyList);
		view_strategy_list.setAdapter(adapter);

		view_strategy_list.setOnItemClickListener(this);

		initdata();
	}

	private void initdata() {
		// Parameters for request code "181"; the request carries no body.
		Map<String, String> p = DataHandler.getParameters("181");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, successLisen, errListen);
		// Uses the queue field inherited from BaseActivity.
		queue.add(request);
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("帮助中心---" + response.toString());
			try {
				if (response.getInt("error") == -1) {
					// All four lists are cleared before refilling, so a repeated reply does not
					// add duplicates.
					investList.clear();
					accountList.clear();
					securityList.clear();
					StrategyList.clear();

					// getJSONArray throws when a key is missing. The catch below prints it,
					// leaving the lists partly filled, and the adapter is not notified.
					JSONArray investArray = response.getJSONArray("investPageList");

					if (investArray.length() > 0) {
						for (int i = 0; i < investArray.length(); i++) {
							InvestStrategy strategy = JSON.parseObject(investArray.getJSONObject(i).toString(), InvestStrategy.class);
							investList.add(strategy);
						}

					}

					JSONArray accountArray = response.getJSONArray("accountPageList");
					if (accountArray.length() > 0) {
						for (int i = 0; i < accountArray.length(); i++) {
							InvestStrategy strategy = JSON.parseObject(accountArray.getJSONObject(i).toString(),
									InvestStrategy.class);
							accountList.add(strategy);
						}
					}
					JSONArray securityArray = response.getJSONArray("securityPageList");
					if (securityArray.length() > 0) {
						for (int i = 0; i < securityArray.length(); i++) {
							InvestStrategy strategy = JSON.parseObject(securityArray.getJSONObject(i).toString(),
									InvestStrategy.class);
							securityList.add(strategy);
						}
					}

					JSONArray typesArray = response.getJSONArray("types");
					if (typesArray.length() > 0) {
						for (int i = 0; i < typesArray.length(); i++) {
							String name = typesArray.getJSONObject(i).getString("name");
							// The name at index 1 is skipped, e.g. types A, B, C, D give rows A,
							// C, D.
							if (i != 1) {
								StrategyList.add(name);
							}
						}
						// The adapter is notified only when the types array is not empty.
						adapter.notifyDataSetChanged();

					}
				} else {

					// For any other code, the error listener logs a fixed message and the reply's
					// msg is shown as a toast.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.showShort(InvestStrategyActvitity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Errors are only logged; nothing is shown to the user.
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(InvestStrategyActvitity.this, InvestStrategyDetailActivity.class);
		// The row's displayed name becomes the detail screen's title.
		it.putExtra("title", "" + StrategyList.get(position));
		// Position 0 passes investList, 1 passes accountList, and any other position passes
		// securityList.
		if (position == 0) {
			it.putParcelableArrayListExtra("inList", investList);
		} else if (position == 1) {
			it.putParcelableArrayListExtra("inList", accountList);
		} else {
			it.putParcelableArrayListExtra("inList", securityList);
		}
		startActivity(it);
	}
}
