package com.quanotix.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Re-reads the logged-in user from the server (the login, OPT 1, with the kept name and encoded
 * password) and tells the registered views: -1 done, -2/-4 the login no longer holds, -111 logged
 * out, -222 avatar uploaded.
 */
public class UserRefreshManager {

	public interface Refresh {
		void refresh(int error, String msg);
	}

	private static UserRefreshManager instance;
	private final BaseApplication app = BaseApplication.getInstance();
	/**
	 * Insertion order is notification order; adding the same view again keeps one entry.
	 */
	private final Set<Refresh> views = new LinkedHashSet<Refresh>();
	private RequestQueue queue;
	private boolean verify;

	/** The manager of the running application; a new application starts with no views. */
	public static UserRefreshManager getInstance() {
		// Views registered with an older application are dropped along with its manager.
		if (instance == null || instance.app != BaseApplication.getInstance()) {
			instance = new UserRefreshManager();
		}
		return instance;
	}

	public void addView(Refresh view) {
		views.add(view);
	}

	/** Whether the kept login has been checked with the server. */
	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	public void refresh(int error, String msg) {
		// Iterates over a copy so a view may register others while being told.
		for (Refresh view : new ArrayList<Refresh>(views)) {
			view.refresh(error, msg);
		}
	}

	public void loginVerify() {
		final User user = app.getCurrentUser();
		// A logged-out user sends no request and no view is told.
		if (!user.isLogged()) {
			return;
		}
		if (queue == null) {
			// Created once and reused by later checks.
			queue = Volley.newRequestQueue(app);
		}
		Map<String, String> p = DataHandler.getParameters("1");
		p.put("name", user.getUsername());
		p.put("pwd", user.getPwd());
		p.put("deviceType", "1");
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				int error = JSONManager.getError(response);
				// Any code other than -1, including -2 and -4, marks the login unchecked.
				setVerify(error == -1);
				if (error == -1) {
					try {
						// The kept encoded password is written into the response so the parsed and
						// stored user still has it for the next check.
						response.put("pwd", user.getPwd());
					} catch (JSONException e) {
						L.e("UserRefreshManager", "" + e);
					}
					User fresh = JSON.parseObject(response.toString(), User.class);
					app.setUser(fresh);
					// commit blocks until the preference file is written.
					app.getSharedPreferences(ConstantManager.USER_INFO, Context.MODE_PRIVATE).edit()
							.putString(ConstantManager.USER_INFO, response.toString()).commit();
				}
				refresh(error, JSONManager.getMsg(response));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures reach the views as FAIL_NO_NET and leave verify unchanged.
				refresh(ConstantManager.FAIL_NO_NET, DataHandler.getErrorMsg(error));
			}
		}));
	}
}
