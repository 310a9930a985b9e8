/*
 * Requests the referred members with OPT 260 and the current user's id, once, in onCreate, and
 * appends the parsed list to the field the adapter reads. The adapter is attached before the
 * network check, so without a connection the screen shows an empty list and a toast, and no
 * request is sent.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.PromoteMemberAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteMember;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推广会员: the members the user referred (OPT 260).
 */
public class PromoteMemberActivity extends BaseActivity {

	private final LinkedList<PromoteMember> members = new LinkedList<PromoteMember>();
	private PromoteMemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_promote_member);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "推广会员", true, 0, R.string.tv_back, 0);
		adapter = new PromoteMemberAdapter(this, members);
		((ListView) findViewById(R.id.promote_member_list)).setAdapter(adapter);
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.showShort(this, "无法连接到网络");
			return;
		}
		Map<String, String> map = DataHandler.getParameters("260");
		map.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(map), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The code is read with optInt, so a reply without an error field counts as 0 and
				// falls through to the message toast.
				int error = response.optInt("error");
				if (error == -1) {
					// Rows are appended to the list the adapter already holds, then the adapter is
					// told to redraw.
					members.addAll(JSON.parseArray(response.optJSONArray("list").toString(), PromoteMember.class));
					adapter.notifyDataSetChanged();
				} else if (error == -2) {
					// -2 means the login expired; the list is left empty.
					UIManager.getLoginDialog(PromoteMemberActivity.this, R.string.please_login_expired);
				} else {
					ToastManager.showShort(PromoteMemberActivity.this, response.optString("msg"));
				}
			}
		}, DataHandler.getErrorListener(this)));
	}
}
