/*
 * Fetches and shows the details of one debt transfer. The caller chooses everything through
 * extras: the title, the operation code and a single key=value parameter. The adapter starts with
 * no data and is attached in init. It receives the whole reply, parsed as a DebtRightDetail, once
 * the server reports success.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.adapter.DebtDetailAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.DebtRightDetail;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 转让详情 of a transfer: sends the extra "opt" (49 creditor, 56 assignee) with key=value and shows
 * the reply grouped by DebtDetailAdapter.
 */
public class CreditorTransferDetailsActivity extends BaseActivity {

	private DebtDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_transfer_details);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, getIntent().getStringExtra("title"), true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		// Built with null so the list can be attached before the reply arrives; setDebt fills it
		// later.
		adapter = new DebtDetailAdapter(this, null);
		((ExpandableListView) findViewById(R.id.creditor_transfer_details_list)).setAdapter(adapter);
		Map<String, String> p = DataHandler.getParameters(getIntent().getStringExtra("opt"));
		p.put(getIntent().getStringExtra("key"), getIntent().getStringExtra("value"));
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				// Only -1 counts as success; any other code, including the login-expired -2, just
				// toasts the server's message.
				if (JSONManager.getError(jo) != -1) {
					ToastManager.showShort(fa, JSONManager.getMsg(jo));
				} else {
					adapter.setDebt(JSON.parseObject(jo.toString(), DebtRightDetail.class));
					adapter.notifyDataSetChanged();
				}
			}
		}, DataHandler.getErrorListener(this)));
	}
}
