/*
 * Shows the logged-in user's recharge web page inside a WebView under a title bar. findViews
 * configures the WebView for JavaScript, zooming and uncached loading, and refuses pages with
 * certificate errors. It then loads the page with the current user's id in the query string. The
 * static synCookies helper replaces every stored cookie with the user's cookie id for that same
 * page. Closing the screen broadcasts a user-refresh action.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
	private static final String TAG = "WebViewActivity";
	private WebView mianWebview;
	@SuppressWarnings("unused")
	private TextView mTvProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.acitivty_mainwebview);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.recharge, true, 0,
				R.string.tv_back, 0);
	}

	@SuppressLint("NewApi")
	@Override
	protected void findViews() {
		super.findViews();
		mianWebview = (WebView) findViewById(R.id.mianWebview);
		mianWebview.requestFocusFromTouch();
		WebSettings webSettings = mianWebview.getSettings();
		// 处理得到的事件安排缩放WebView的内容。使用setUseWideViewPort方法设置页面的支持缩放范围
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		// 设置支持javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mianWebview.setWebChromeClient(new WebChromeClient());
		// Every load goes to the network instead of the cache, so the page shows the server's
		// current state each time it opens.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mianWebview.setWebViewClient(new WebViewClient() {
			// The default client would also refuse the page, but this override makes that
			// explicit: the load is aborted rather than continued over an invalid certificate.
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();// 拒绝无效的证书
			}
		});
		// The recharge page is keyed by the logged-in user's id in the query string, so
		// getCurrentUser() must be non-null here.
		mianWebview.loadUrl(DataHandler.DOMAIN + "/front/account/rechargeApp"
				+ "?id=" + BaseApplication.getInstance().getCurrentUser().getId());
	}

	@SuppressWarnings("deprecation")
	public static void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);
		// This clears the cookies of every site, not just this domain, before the user's cookie is
		// written.
		cookieManager.removeAllCookie();
		String cookieId = BaseApplication.getInstance().getCurrentUser()
				.getCookieId();

		cookieManager.setCookie(DataHandler.DOMAIN
				+ "/front/account/rechargeApp", cookieId + ";");
		// The sync pushes the new cookie to storage before it is read back below.
		CookieSyncManager.getInstance().sync();
		String CookieStr = cookieManager.getCookie(DataHandler.DOMAIN
				+ "/front/account/rechargeApp");
		// Only whether a cookie exists is logged, never its value.
		Log.i(TAG, "TempWebViewonPageFinished>>>>>>>>  " + (CookieStr != null));
		System.out.println("<<<<<<<<<");
	}

	@Override
	public void finish() {
		super.finish();
		sendBroadcast(new Intent("com.quanotix.refresh_user"));
	}

}
