/*
 * Shows one media report. onCreate reads the title and HTML content from the launching intent's
 * extras and sets the title bar. initdata then configures a WebView and loads the content with
 * DOMAIN as the base URL. title and content are the state carried between the two steps.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

public class MediaDetailsAct extends BaseActivity implements View.OnClickListener {

	private String title,content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);

		try {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				// If either key is absent, get returns null and toString throws. The catch then
				// shows the default title, and content stays null in both cases.
				title = bundle.get("title").toString();
				content = bundle.get("context").toString();
			}
			TitleManager.showTitle(MediaDetailsAct.this, null, title, true, 0,
					R.string.tv_back, 0);
		} catch (Exception e) {
			e.printStackTrace();
			TitleManager.showTitle(MediaDetailsAct.this, null, "媒体报道", true, 0,
					R.string.tv_back, 0);
		}

		initdata();

	}

	void initdata() {
		WebView news_content = (WebView) findViewById(R.id.news_content);
		// 获取webview的配置
		WebSettings settings = news_content.getSettings();
		// 允许访问文件
		settings.setAllowFileAccess(true);
		// 设置webview支持JavaScript脚本
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		// 设置文本格式化方法
		settings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_DEFAULT follows normal HTTP cache rules, unlike the cache-first mode of the team
		// page.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// If content is still null, the WebView loads no content.
		try {
			news_content.loadDataWithBaseURL(DataHandler.DOMAIN, content,
					"text/html", "utf-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

	}
}
