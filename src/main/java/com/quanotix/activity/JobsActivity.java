/*
 * Fetches an HTML page from the server and shows it in a WebView. onCreate sets the title bar,
 * initView turns on JavaScript and cache-first loading, and initData queues a Volley request built
 * from DataHandler parameters for code "125", unless the device is offline. On an error code of
 * -1, successLisen passes the "content" field through replaceImgSrc and loads it with
 * DataHandler.DOMAIN as the base URL; any other code goes to errListen, which only logs. The
 * request queue is stopped in onDestroy.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

/**
 * 招聘纳士
 */
@SuppressLint("SetJavaScriptEnabled")
public class JobsActivity extends BaseActivity {

	private String Jobs;
	private WebView mWebview;
	private WebSettings settings;
	private Map<String ,String> paraMap;
	private RequestQueue queue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jobs);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.jobs_title, true, 0, R.string.tv_back,0);
		
		initView();
		initData();
	}
	//初始化View，设置相应参数和资源获取
	void initView()
	{
		mWebview = (WebView)findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true); 
		// Cached resources are used even when expired; the network is used only when nothing is
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}
	
	//获取网络资源
	void initData()
	{
		// The queue is created here and stopped in onDestroy.
		queue = Volley.newRequestQueue(this);
		paraMap = DataHandler.getParameters("125");
		if (!DataHandler.isNetworkConnected(JobsActivity.this)) {
			ToastManager.showShort(this,"无法连接到网络");
		}else
		{
			JsonObjectRequest jsonobject  = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),null, successLisen, errListen);
			queue.add(jsonobject);
		}
	}
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("招贤纳士---"+response.toString());
			try {
				if (response.getInt("error") == -1) {
					Jobs = response.getString("content");
					// Using DOMAIN as the base URL lets relative links and image paths in the
					// content resolve against the server.
					mWebview.loadDataWithBaseURL(DataHandler.DOMAIN,replaceImgSrc(Jobs, DataHandler.DOMAIN), "text/html", "utf-8", null);
				}else
				{
					// A server-side error goes to the same listener as a network failure, so both
					// are only logged.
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
			L.d("activityHHH", "error: "+error.getMessage());
		}
	};
	
	//设置WebViewClient，并实现接口方法shouldOverrideUrlLoading(重写网页连接打开跳转规则)
	private class MyWebViewClient extends WebViewClient 
	{
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// Any URL that does not contain "tel:" loads in this same view; returning true means
			// the system never handles a link itself, so "tel:" links do nothing.
			if (url.indexOf("tel:") < 0) 
			{
				view.loadUrl(url);
			}
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}
}
