package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends AppTestSupport {

	private MainActivity2 main;

	/** The launcher on its 更多 tab; the automatic update check is skipped as just done. */
	private void openMore() {
		RuntimeEnvironment.getApplication().getSharedPreferences("download_info", Context.MODE_PRIVATE).edit()
				.putLong("checkTime", System.currentTimeMillis()).commit();
		main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		main.findViewById(R.id.main_tab_transfer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String clickOpens(int row) {
		main.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/** The version label, then 版本升级: latest, an update cancelled, an update downloaded. */
	@Test
	public void checksForUpdates() throws Exception {
		openMore();
		assertEquals("当前版本：V1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
		main.findViewById(R.id.tv_update).performClick();
		waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		server.data.getJSONObject("appVersion").put("code", 2);
		main.findViewById(R.id.tv_update).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog first = ShadowDialog.getLatestDialog();
		first.findViewById(android.R.id.button1).performClick();
		assertFalse(first.isShowing());
		ShadowDownloadManager dm = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(0, dm.getRequestCount());

		main.findViewById(R.id.tv_update).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != first);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		assertEquals(1, dm.getRequestCount());
		assertEquals(DataHandler.DOMAIN + "/download/app.apk", shadowOf(dm.getRequest(0)).getUri().toString());
	}

	/** Each row opens its screen, 我要邀请 the login first; help and hotline show their title and go back. */
	@Test
	public void rowsOpenTheirScreens() throws Exception {
		openMore();
		assertEquals(AboutActivity.class.getName(), clickOpens(R.id.tv_about));
		assertEquals(InvestStrategyActvitity.class.getName(), clickOpens(R.id.tv_Strategy));
		assertEquals(LoginActivity.class.getName(), clickOpens(R.id.tv_invite));
		loginAs("zhangsan", "abc12345");
		assertEquals(MyQrcodeActivity.class.getName(), clickOpens(R.id.tv_invite));
		for (Class<? extends Activity> plain : new Class[] { HelpActivity.class, HotlineActivity.class }) {
			main.findViewById(plain == HelpActivity.class ? R.id.tv_help : R.id.tv_tel).performClick();
			Activity screen = Robolectric.buildActivity(plain, shadowOf(main).getNextStartedActivity()).setup().get();
			assertEquals(plain == HelpActivity.class ? "帮助手册" : "客服热线",
					((TextView) screen.findViewById(R.id.top_title_tv)).getText().toString());
			screen.findViewById(R.id.top_left_ll).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	/** Without a network every row only asks to check the connection. */
	@Test
	public void rowsNeedTheNetwork() {
		openMore();
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int id : new int[] { R.id.tv_update, R.id.tv_invite, R.id.tv_about, R.id.tv_help, R.id.tv_tel,
				R.id.tv_Strategy }) {
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}
}
