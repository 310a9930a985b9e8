/*
 * Requests OPT 330 silently once init runs and, on code 200, renders the reply's content field in
 * the WebView.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import org.json.JSONObject;

/**
 * 帮助手册: the server's help manual (OPT 330) in a WebView, as JobsActivity shows its page.
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jobs);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "帮助手册", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		final WebView web = (WebView) findViewById(R.id.mWebview);
		DataHandler.sendSilenceRequest(queue, DataHandler.getParameters("330"), this, new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 200) {
					String html = ((JSONObject) msg.obj).optString("content");
					// Image sources are rewritten against DOMAIN and DOMAIN is also the base URL,
					// so relative links and images in the manual resolve on the site. A missing
					// content field renders an empty page.
					web.loadDataWithBaseURL(DataHandler.DOMAIN, replaceImgSrc(html, DataHandler.DOMAIN), "text/html", "utf-8", null);
				}
			}
		});
	}
}
