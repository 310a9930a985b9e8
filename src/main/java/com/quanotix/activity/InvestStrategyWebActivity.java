package com.quanotix.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * A web page under the given title: the page at extra "url" when given (UIManager.switchToWebView),
 * otherwise the HTML of extra "content" (an investment-guide article).
 */
public class InvestStrategyWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_strategy_web);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, getIntent().getStringExtra("title"), true, 0, R.string.tv_back, 0);
		WebView web = (WebView) findViewById(R.id.strategy_webView);
		String url = getIntent().getStringExtra("url");
		// When both extras are given, url wins; content is read only when there is no url.
		if (url != null) {
			web.loadUrl(url);
		} else {
			// With DOMAIN as the base, the article's relative links and images resolve against the
			// server.
			web.loadDataWithBaseURL(DataHandler.DOMAIN, getIntent().getStringExtra("content"), "text/html", "utf-8",
					null);
		}
	}
}
