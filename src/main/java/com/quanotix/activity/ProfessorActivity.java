/*
 * Loads the expert-adviser page: when the network is up, request "79" fetches a JSON reply, and
 * the first element of its "content" array is shown as HTML in a WebView. The HTML is first passed
 * through replaceImgSrc, and DataHandler.DOMAIN is used as the base URL. Failures and non-success
 * codes only go to the log.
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

public class ProfessorActivity extends BaseActivity {
	/** 专家顾问 */
	private WebView professor_webView;
	private RequestQueue queue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because findViews and init, which look up views
		// in it, are reached through the base class, not from this method.
		setContentView(R.layout.layout_professor);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.professor_title, true, 0, R.string.tv_back, 0);
	}
	@Override
	protected void findViews() {
		super.findViews();
		professor_webView = (WebView) findViewById(R.id.professor_webView);
	}
	@Override
	protected void init() {
		super.init();
		// Offline, no request is made and queue stays null, which is why onDestroy checks it.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.showShort(this, "无法连接到网络");
		} else {
			WebSettings settings = professor_webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// Cached resources are used whenever present, even if expired; the network is used
			// only when nothing is cached.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			queue = Volley.newRequestQueue(this);
			Map<String, String> mtMap = DataHandler.getParameters("79");
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mtMap), null, successLisen,
					errListen);
			queue.add(request);
		}
	}
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("专家顾问---"+response.toString());
			try {
				// An error code of -1 marks success. Other codes are sent to errListen, which only
				// logs them.
				if (response.getInt("error") == -1) {
					String content = response.getJSONArray("content").get(0).toString();
					// DOMAIN as the base URL makes relative links and image paths in the HTML
					// resolve against it.
					professor_webView.loadDataWithBaseURL(DataHandler.DOMAIN, replaceImgSrc(content, DataHandler.DOMAIN),
							"text/html", "utf-8", null);
					System.out.println(replaceImgSrc(content, DataHandler.DOMAIN)+"----replaceImgSrc---");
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
	protected void onDestroy() {
		super.onDestroy();
		if (queue != null) {
			queue.stop();
		}
	}
}
