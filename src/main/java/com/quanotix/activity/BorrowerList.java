package com.quanotix.activity;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads one of the borrower's lists (借款子账户 screens) for the logged-in user: the reply's "list"
 * replaces the rows and the adapter is told; -2 asks to log in again, other errors are toasted.
 */
class BorrowerList {

	static <T> void load(final Activity act, RequestQueue queue, String opt, final Class<T> type, final List<T> rows,
			final BaseAdapter adapter) {
		java.util.Map<String, String> map = DataHandler.getParameters(opt);
		// Every list is requested for the logged-in user's id.
		map.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(map), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				int error = JSONManager.getError(jo);
				// -2 is an expired login and -1 is success. Any other error is toasted and leaves
				// the rows as they were.
				if (error == -2) {
					UIManager.getLoginDialog(act, R.string.please_login_expired);
				} else if (error != -1) {
					ToastManager.showShort(act, JSONManager.getMsg(jo));
				} else {
					// The rows are replaced, not appended to, so repeated loads add no duplicates;
					// a missing "list" empties them.
					rows.clear();
					rows.addAll(JSON.parseArray(jo.optString("list", "[]"), type));
					adapter.notifyDataSetChanged();
				}
			}
		}, DataHandler.getErrorListener(act)));
	}
}
