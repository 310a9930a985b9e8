/*
 * Shows the management team page as HTML in a WebView. init builds a fresh Volley queue, checks
 * connectivity, configures the WebView and queues one JSON request built from the parameter code
 * "78". successLisen loads the first element of the response's content array into the WebView. Any
 * non-success error code goes to errListen, which only logs. The queue field is shared by init and
 * onDestroy, which stops it.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

public class ManagerTeamActivity extends BaseActivity {
	private WebView manger_team_webView;
	private RequestQueue queue;

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("管理团队---" + response.toString());
			try {
				// -1 is the success value; any other value goes to errListen. A missing key or an
				// empty content array makes getJSONArray or get(0) throw JSONException, which the
				// catch below only prints.
				if (response.getInt("error") == -1) {
					String content = response.getJSONArray("content").get(0)
							.toString();
					// Using DOMAIN as the base URL lets relative links and image paths in the HTML
					// resolve against the server.
					manger_team_webView.loadDataWithBaseURL(DataHandler.DOMAIN,
							replaceImgSrc(content, DataHandler.DOMAIN),
							"text/html", "utf-8", null);
					System.out.println(replaceImgSrc(content,
							DataHandler.DOMAIN) + "----replaceImgSrc---");
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the base creation path reaches findViews
		// and init, which need the WebView to exist.
		setContentView(R.layout.layout_manger_team);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(ManagerTeamActivity.this, null,
				R.string.manager_title, true, 0,
				R.string.tv_back, 0);

		init();
	}

	protected void findViews() {
		super.findViews();
		manger_team_webView = (WebView) findViewById(R.id.manger_team_webView);
	};

	public void init() {
		// init runs twice, from BaseActivity.onCreate and from onCreate, so the queue of the first
		// run is stopped before it is replaced.
		if (queue != null)
			queue.stop();
		// The queue is created before the connectivity check, so it exists even offline and
		// onDestroy can stop it.
		queue = Volley.newRequestQueue(this);
		if (!DataHandler.isNetworkConnected(ManagerTeamActivity.this)) {
			ToastManager.showShort(ManagerTeamActivity.this, "无法连接到网络");
		} else {
			// 获取webview的配置
			WebSettings settings = manger_team_webView.getSettings();
			// 设置webview支持JavaScript脚本
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// Cached copies are used whenever present, even if stale, and the network only on a
			// cache miss.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			Map<String, String> mtMap = DataHandler.getParameters("78");
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(mtMap), null, successLisen,
					errListen);

			queue.add(request);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}
}
