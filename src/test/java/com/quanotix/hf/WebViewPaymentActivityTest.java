package com.quanotix.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ConstantManager;
import com.veldeza.xhdc.R;

import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewPaymentActivityTest extends AppTestSupport {

	/**
	 * Result pages in these tests differ only by host.
	 */
	private static final String RESULT = "/front/PaymentAction/result?payId=1";

	/**
	 * The page at url starts loading and its script hands the result page's HTML (fetched from the stand-in) to localObj,
	 * on a thread of its own as the WebView's bridge does; then the UI thread runs.
	 */
	private static void pageLoads(WebViewPaymentActivity act, String url) throws Exception {
		ProgressWebView web = (ProgressWebView) act.findViewById(R.id.webView);
		// The client's start callback is called directly; Robolectric's WebView loads nothing
		// itself.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		// The page is fetched anew on each call, so it reflects whether the payment is marked paid
		// yet.
		String html = new Scanner(new URL(DataHandler.DOMAIN + RESULT).openStream(), "UTF-8").useDelimiter("\\A").next();
		WebViewPaymentActivity.InJavaScript js = (WebViewPaymentActivity.InJavaScript) shadowOf(web).getJavascriptInterface("localObj");
		Thread bridge = new Thread(() -> js.showResult(html));
		bridge.start();
		bridge.join();
		// Join, then idle the main looper, so the work the bridge posts has run before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString();
	}

	/** A bid's form (sent through PayManager as the bid screen does) loads; a result page on another host is ignored,
	 * an unpaid one reports 未完成; once paid, OK returns the result with code 100, refreshes the user and the bid is applied. */
	@Test
	public void resultPages() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The same parameters the bid screen sends, for an amount of 100 on product 201.
		Map<String, String> map = DataHandler.getParameters("16");
		map.put("borrowId", "201");
		map.put("userId", "1");
		map.put("amount", "100");
		map.put("dealPwd", DataHandler.encrypt3DES(""));
		PayManager.sendProcessToPay(host, Volley.newRequestQueue(host), map, "投标", false);
		waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent it = shadowOf(host).getNextStartedActivity();
		WebViewPaymentActivity act = Robolectric.buildActivity(WebViewPaymentActivity.class, it).setup().get();
		ShadowWebView.LoadDataWithBaseURL form = shadowOf((ProgressWebView) act.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		assertEquals(DataHandler.DOMAIN, form.baseUrl);
		assertEquals(it.getStringExtra("html"), form.data);
		// The count taken here shows that the page on another host adds no dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		pageLoads(act, "http://pay.example.com" + RESULT);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		pageLoads(act, DataHandler.DOMAIN + RESULT);
		assertEquals("投标未完成", message());
		ShadowDialog.getLatestDialog().dismiss();
		// Unpaid, the product's invested amount stays at 20000.
		assertEquals(20000, server.find("products", "id", "201").getIntValue("has_invested_amount"));
		server.markLastPaid();
		pageLoads(act, DataHandler.DOMAIN + RESULT);
		assertEquals("投标成功", message());
		ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(100, shadowOf(act).getResultCode());
		// Besides code 100, the result carries error -1.
		assertEquals(-1, shadowOf(act).getResultIntent().getIntExtra("error", 0));
		assertTrue(act.isFinishing());
		assertEquals(ConstantManager.ACTION_REFRESH_USER,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// 20000 + 100 = 20100 once paid, and 100 leaves the user's available balance at 25700.5.
		assertEquals(20100, server.find("products", "id", "201").getIntValue("has_invested_amount"));
		assertEquals(25700.5, server.user("1").getDoubleValue("availableBalance"), 0.001);
	}

	/** The user backs out of the loading dialog and leaves the screen before the reply: the late reply shows no dialog there. */
	@Test
	public void lateReplyAfterLeaving() throws Exception {
		loginAs("zhangsan", "abc12345");
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		RequestQueue queue = Volley.newRequestQueue(host.get());
		final boolean[] done = { false };
		// The flag is set when the request finishes, whether it succeeds or fails.
		queue.addRequestFinishedListener(request -> done[0] = true);
		Map<String, String> map = DataHandler.getParameters("16");
		map.put("borrowId", "201");
		map.put("userId", "1");
		map.put("amount", "1");
		map.put("dealPwd", DataHandler.encrypt3DES(""));
		PayManager.sendProcessToPay(host.get(), queue, map, "投标", false);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog is cancelled and the host is finished and destroyed before the reply
		// arrives.
		loading.cancel();
		host.get().finish();
		host.pause().stop().destroy();
		waitUntil(() -> done[0]);
		// Stopping the queue ends its worker threads.
		queue.stop();
		// No dialog newer than the loading one was shown.
		assertSame(loading, ShadowDialog.getLatestDialog());
	}
}
