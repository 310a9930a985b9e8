/*
 * Shows a payment form passed in the launching Intent as HTML inside a WebView, with
 * DataHandler.DOMAIN as base URL, and reads back the JSON result the server writes into later
 * pages. Progress callbacks drive a loading dialog and a 60-second timeout, both run through
 * MyHandler on the main thread. When a page whose URL contains "/front/PaymentAction/" starts, or
 * a "/payErrorInfo" page finishes, JavaScript hands the page HTML to the "localObj" bridge. The
 * bridge either submits a new form or shows a result dialog that returns PayManager.PROCESSED to
 * the caller. callUrl is shared between the WebView client and the bridge.
 */
package com.quanotix.hf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quanotix.activity.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class WebViewPaymentActivity extends BaseActivity implements View.OnClickListener,ProgressWebView.IProgressChangeLis
{
	private ProgressWebView webView;
	//支付提交的html
	private String htmlParam;
	private String mType;
	
	public ProgressDialog progressDialog;
	private Button btnResend;
	/**缺省页*/
	private RelativeLayout ly_error;

	// Written in onPageStarted and read in showResult, which the WebView calls on its own
	// background thread, so it is volatile.
	private volatile String callUrl;
	private WebSettings settings;
	//处理超时与清空页面
	private MyHandler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setContentView(R.layout.act_payment_web);
		handler=new MyHandler();
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(fa, null, "汇付资金", true, 0, R.string.back, 0);
	}

	@Override
	protected void findViews()
	{
		super.findViews();
		webView = (ProgressWebView) findViewById(R.id.webView);
		ly_error=(RelativeLayout) findViewById(R.id.ly_error);
		btnResend=(Button) findViewById(R.id.loadErrorBn);

	}

	@Override
	protected void init()
	{
		super.init();
		
		// The name "localObj" must match the window.localObj.showResult calls that loadUrl injects
		// below.
		webView.addJavascriptInterface(new InJavaScript(), "localObj");
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new WebViewClientSub());
		settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);//支持js
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        // May be null when the extra is absent, which is why onClick checks it before reloading.
        htmlParam=getIntent().getStringExtra("html");
        mType=getIntent().getStringExtra("type");
        
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		webView.setProgressChangeListener(this);
		btnResend.setOnClickListener(this);
		// The DOMAIN base URL lets relative form actions resolve against it, so submitted pages
		// pass the host check in isDomainUrl.
		webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam , "text/html", "utf-8", null);
	}

	
	@Override
	public int getCurProgress(int progress)
	{
		L.d("WebViewPaymentActivity", "getCurProgress() "+progress);
		// Reacts only to a report of exactly 10. Each such report posts one more TIME_OUT message.
		if (progress==10)
		{
			if (progressDialog==null)
			{
				progressDialog=new ProgressDialog(fa);
				progressDialog.setTitle("汇付支付");
				progressDialog.setMessage("Loading...");
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
			// If no 100 arrives within 60000 ms, TIME_OUT dismisses the dialog and finishes the
			// activity.
			handler.sendEmptyMessageDelayed(MyHandler.TIME_OUT, 60000);
		}
		if(progress==100)
		{
			if (callUrl.contains("/payErrorInfo"))
			{
				// Sends the finished error page's HTML to showResult, which parses the JSON inside
				// it.
				webView.loadUrl("javascript:window.localObj.showResult(document.getElementsByTagName('html')[0].innerHTML);");
			}
			if (progressDialog!=null)
			{
				progressDialog.dismiss();
			}
			// Removes every pending TIME_OUT, including extra ones queued by repeated reports of
			// 10.
			handler.removeMessages(MyHandler.TIME_OUT);
		}
		return progress;
	}

	@Override
	public void onClick(View v)
	{
		// Reloads the last form held in htmlParam, which showResult may have replaced with a newer
		// one.
		if(htmlParam!=null)
		{
			webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "utf-8", null);
			ly_error.setVisibility(View.GONE);
		}
	}

	private boolean isDomainUrl(String url)
	{
		if (url == null)
		{
			return false;
		}
		// Compares hosts without regard to case. A null url, or one with no host such as
		// about:blank, gives false.
		String host = Uri.parse(url).getHost();
		String domainHost = Uri.parse(DataHandler.DOMAIN).getHost();
		return host != null && host.equalsIgnoreCase(domainHost);
	}

	/**
	 * 用于获取网络返回的html信息
	 * 
	 */
	final class InJavaScript
	{
		@JavascriptInterface
		public void showResult(String html)
		{
			// Drops any result unless the current page is on the same host as DOMAIN.
			if (html == null || !isDomainUrl(callUrl))
			{
				return;
			}
			try
			{
				// Takes the text from the first '{' to the last '}'; markup without them makes
				// substring throw, which is caught like a JSONException.
				String s=html.substring(html.indexOf("{"), html.lastIndexOf("}")+1);
				final JSONObject jo=new JSONObject(s);
				// Error -1 together with htmlParam means another form must be submitted. It is
				// stored so that the retry button resends it.
				if (jo.optInt("error")==-1 && !jo.isNull("htmlParam"))
				{
					htmlParam=jo.optString("htmlParam");
					// Bridge calls arrive off the UI thread, so the WebView is only touched
					// through post.
					webView.post(new Runnable()
					{
						
						@Override
						public void run()
						{
							webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "utf-8", null);
						}
					});
				}
				else
				{
				
					View.OnClickListener _listen=new  View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
								Intent data=new Intent();
								data.putExtra("msg", jo.optString("msg"));
								data.putExtra("error", jo.optInt("error"));
								data.putExtra("returnData", jo.toString());
								// The caller gets PROCESSED plus the message, the error code and
								// the full JSON, whatever the error value was.
								WebViewPaymentActivity.this.setResult(PayManager.PROCESSED, data);
								WebViewPaymentActivity.this.sendBroadcast(new Intent(ConstantManager.ACTION_REFRESH_USER));
								finish();
						}
					};
				
					final String msg = jo.getString("msg");
					// The dialog is made and shown on the UI thread, like the load above.
					webView.post(new Runnable()
					{
						
						@Override
						public void run()
						{
							Dialog dialog = UIManager.getCommonDialog(fa,
									msg,_listen);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
							// About 100 ms after the dialog appears, CLEAR_VIEW stops the page and
							// blanks it behind the dialog.
							handler.sendEmptyMessageDelayed(MyHandler.CLEAR_VIEW, 100);
						}
					});
				}
			}
			catch (JSONException | StringIndexOutOfBoundsException e)
			{
				// Unparseable markup is only logged. No dialog appears, and the page stays as it
				// is.
				e.printStackTrace();
			}
		}

	}
	// Created in onCreate on the main thread, so both messages run on the main looper.
	class  MyHandler extends Handler
	{
		public static final int CLEAR_VIEW=0;
		public static final int TIME_OUT=1;
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case CLEAR_VIEW:
					webView.stopLoading();
					webView.clearView();
					webView.clearFormData();
					break;
				case TIME_OUT:
					if (progressDialog != null)
					{
						progressDialog.dismiss();
					}
					ToastManager.showShort(fa, "处理超时");
					WebViewPaymentActivity.this.finish();
					break;
				default :
					break;
			}
		}
	}
	class WebViewClientSub extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			callUrl=url;
			// Payment-action pages are hidden at once, and their HTML is pushed to showResult from
			// the start of the load.
			if (url.contains("/front/PaymentAction/"))
			{
				webView.setVisibility(View.INVISIBLE);
				webView.loadUrl("javascript:window.localObj.showResult(document.getElementsByTagName('html')[0].innerHTML);");
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Runs after every finished page and turns automatic image loading on.
			settings.setLoadsImagesAutomatically(true);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			// On a load error, the progress bar is replaced by the error layout, whose button is
			// the retry in onClick.
			webView.hideProgressBar();
			ly_error.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy()
	{

		// Runs on every exit, including timeout and back, so user data refreshes even when no
		// result was set.
		sendBroadcast(new Intent(ConstantManager.ACTION_REFRESH_USER));
		super.onDestroy();
	
	}


	
	
}
