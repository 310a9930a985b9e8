/*
 * Robolectric tests for the 更多 tab of MainActivity2: the version label and update check, the rows
 * that open other screens, and the network guard in front of all of them. openMore() saves a fresh
 * checkTime in the download_info preferences before the activity starts, so the update dialogs and
 * toasts seen here come from taps on 版本升级. Every test calls openMore() first, either directly or
 * through open(). Update replies come from the server's appVersion entry, which checksForUpdates
 * edits to offer a newer code.
 */
package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.activity.AboutActivity;
import com.quanotix.activity.HelpActivity;
import com.quanotix.activity.HotlineActivity;
import com.quanotix.activity.InvestStrategyActvitity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.MyQrcodeActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.update.UpdateDialog;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends AppTestSupport {

	private MainActivity2 main;

	/** The launcher on its 更多 tab; the automatic update check is skipped as just done. */
	private void openMore() {
		// commit() writes synchronously, so the time is stored before buildActivity starts the app
		// that reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("download_info", Context.MODE_PRIVATE).edit()
				.putLong("checkTime", System.currentTimeMillis()).commit();
		main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		main.findViewById(R.id.main_tab_transfer).performClick();
		// Idling runs the work the tab switch posted before any row is looked up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String clickOpens(int row) {
		main.findViewById(row).performClick();
		// getNextStartedActivity removes the intent it returns. If a click starts nothing it
		// returns null, and this line then throws a NullPointerException.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/** The version label, then 版本升级: latest, an update cancelled, an update downloaded. */
	@Test
	public void checksForUpdates() throws Exception {
		openMore();
		assertEquals("当前版本：V1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
		main.findViewById(R.id.tv_update).performClick();
		waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// Raising the server's appVersion code to 2 makes the same tap offer an update instead of
		// the latest-version toast.
		server.data.getJSONObject("appVersion").put("code", 2);
		main.findViewById(R.id.tv_update).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog first = ShadowDialog.getLatestDialog();
		// button1 closes this dialog without queuing a download, as the next two asserts check, so
		// it acts as the cancel.
		first.findViewById(android.R.id.button1).performClick();
		assertFalse(first.isShowing());
		ShadowDownloadManager dm = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(0, dm.getRequestCount());

		main.findViewById(R.id.tv_update).performClick();
		// The second tap must show a new dialog instance, not the dismissed one.
		waitUntil(() -> ShadowDialog.getLatestDialog() != first);
		// button2 on the second dialog starts the download: the DownloadManager gets exactly one
		// request, for the apk under DataHandler.DOMAIN.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		assertEquals(1, dm.getRequestCount());
		assertEquals(DataHandler.DOMAIN + "/download/app.apk", shadowOf(dm.getRequest(0)).getUri().toString());
	}

	/** Each row opens its screen, 我要邀请 the login first. */
	@Test
	public void rowsOpenTheirScreens() throws Exception {
		openMore();
		assertEquals(AboutActivity.class.getName(), clickOpens(R.id.tv_about));
		assertEquals(InvestStrategyActvitity.class.getName(), clickOpens(R.id.tv_Strategy));
		assertEquals(LoginActivity.class.getName(), clickOpens(R.id.tv_invite));
		// loginAs changes the state the invite row reads, so the same view now starts
		// MyQrcodeActivity instead of the login.
		loginAs("zhangsan", "abc12345");
		assertEquals(MyQrcodeActivity.class.getName(), clickOpens(R.id.tv_invite));
	}

	private <T extends Activity> T open(int row, Class<T> cls) {
		openMore();
		main.findViewById(row).performClick();
		// The intent the row queued is used to build and set up the target, so that screen sees
		// the extras the row put on it.
		return Robolectric.buildActivity(cls, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** 帮助手册 shows the server's help page, its images on the server. */
	@Test
	public void helpShowsTheManual() throws Exception {
		ShadowWebView web = shadowOf((WebView) open(R.id.tv_help, HelpActivity.class).findViewById(R.id.mWebview));
		waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
		// The expected page is the server's helpPage with each root-relative src moved onto
		// DataHandler.DOMAIN. For example, src="/img/a.png" becomes src="DOMAIN/img/a.png".
		assertEquals(server.data.getString("helpPage").replace("src=\"/", "src=\"" + DataHandler.DOMAIN + "/"),
				web.getLastLoadDataWithBaseURL().data);
	}

	/** 客服热线 shows the hotline of the setting; a tap opens the dialer with it. */
	@Test
	public void hotlineDials() {
		HotlineActivity tel = open(R.id.tv_tel, HotlineActivity.class);
		TextView number = (TextView) tel.findViewById(R.id.hotline_tv);
		// The number shown must equal the service_hotline string resource.
		assertEquals(tel.getString(R.string.service_hotline), number.getText().toString());
		number.performClick();
		Intent dial = shadowOf(tel).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer with the number and does not place the
		// call.
		assertEquals("tel:" + number.getText(), dial.getDataString());
	}

	/** Without a network every row only asks to check the connection. */
	@Test
	public void rowsNeedTheNetwork() {
		openMore();
		// With a null active network, the app sees no connection on every click that follows.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int id : new int[] { R.id.tv_update, R.id.tv_invite, R.id.tv_about, R.id.tv_help, R.id.tv_tel,
				R.id.tv_Strategy }) {
			// The toasts are reset for each row, so each assert reads only that row's toast. The
			// row must also start no activity.
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}
}
