/*
 * Tests the main screen. The bottom tabs and showInvestFragment switch between fragments kept
 * under tags 0 to 3, and the screen must still switch them after recreation. Back offers an exit
 * sheet, and starting the screen runs an update check. The update tests change the server's
 * appVersion code and the checkTime in the download_info preferences to control whether an
 * UpdateDialog appears, then press its buttons to put the update off or download it. Dialogs and
 * started intents are read through Robolectric shadows, and the main looper is idled where
 * fragment changes are posted.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestListFragment;
import com.quanotix.fragment.MoreFragment;
import com.quanotix.fragment.MyAccuountFrament;
import com.quanotix.update.UpdateDialog;
import com.quanotix.update.UpdateMgr;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test extends AppTestSupport {

	/** Each bottom tab shows its own fragment alone and its title; showInvestFragment selects Invest. */
	@Test
	public void tabs() {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		// The fifth entry is never clicked: at i = 4 the loop calls showInvestFragment instead.
		int[] tabs = { R.id.main_tab_home, R.id.main_tab_invest, R.id.main_tab_borrow, R.id.main_tab_transfer, 0 };
		// shown[i] is the fragment class expected at step i; for j below 4, shown[j] is the class
		// kept under tag j.
		Class<?>[] shown = { HomeFragment.class, InvestListFragment.class, MyAccuountFrament.class, MoreFragment.class,
				InvestListFragment.class };
		String[] titles = { "首页", "投资", "我的账户", "更多", "投资" };
		FragmentManager fm = main.getSupportFragmentManager();
		for (int i = 0; i < 5; i++) {
			if (i < 4) {
				main.findViewById(tabs[i]).performClick();
			} else {
				main.showInvestFragment("");
			}
			// Fragment transactions run on the main looper, so it is idled before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(titles[i], ((TextView) main.findViewById(R.id.top_title_tv)).getText().toString());
			for (int j = 0; j < 4; j++) {
				Fragment f = fm.findFragmentByTag("" + j);
				// A tag's fragment must be visible exactly when its class is the one the step
				// expects; at i = 4, shown[4] equals shown[1], so only tag 1 may be visible.
				assertEquals(shown[i] == shown[j], f != null && f.isVisible() && shown[j].isInstance(f));
			}
		}
	}

	/** Recreated, as on rotation, the screen takes back its fragments and the tabs still switch them. */
	@Test
	public void tabsAfterRecreation() {
		ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
		c.get().findViewById(R.id.main_tab_invest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys and rebuilds the activity; tapping home afterwards must still hide tag
		// 1, which fails if the rebuilt screen loses track of the restored fragments.
		c.recreate();
		c.get().findViewById(R.id.main_tab_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fm = c.get().getSupportFragmentManager();
		assertTrue(fm.findFragmentByTag("0").isVisible());
		assertFalse(fm.findFragmentByTag("1").isVisible());
	}

	/** Back shows the exit sheet: 取消 closes it, 退出 leaves the app. */
	@Test
	public void backOffersExit() {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		// The first back press opens a sheet instead of finishing.
		main.onBackPressed();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.action_sheet_cancle).performClick();
		assertFalse(sheet.isShowing());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// The second back press shows a new dialog, so the latest one is fetched again.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok_bt).performClick();
		assertTrue(main.isFinishing());
	}

	/** At most every 8 hours the start checks: the same version offers nothing; a higher one can be put off or downloaded. */
	@Test
	public void autoUpdateCheck() throws Exception {
		Robolectric.buildActivity(MainActivity2.class).setup();
		// settle gives the check time to answer before asserting that no update dialog appeared.
		settle(1500);
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		// Raising the server's version code to 99 makes an update available, yet the second start
		// skips the check because the first start has just stored its time.
		server.data.getJSONObject("appVersion").put("code", 99);
		Robolectric.buildActivity(MainActivity2.class).setup();
		settle(1500);
		assertFalse("checked again within 8 hours", ShadowDialog.getLatestDialog() instanceof UpdateDialog);

		Context app = RuntimeEnvironment.getApplication();
		// checkTime set 9 hours back is past the 8-hour limit: 9 × 3600000 is 32400000 ms, more
		// than the 28800000 ms of 8 hours.
		app.getSharedPreferences("download_info", Context.MODE_PRIVATE).edit().putLong("checkTime", System.currentTimeMillis() - 9 * 3600000L).commit();
		Robolectric.buildActivity(MainActivity2.class).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		final Dialog offer = ShadowDialog.getLatestDialog();
		// button1 puts the update off and closes the offer.
		offer.findViewById(android.R.id.button1).performClick();
		assertFalse(offer.isShowing());

		// Clearing download_info removes checkTime, so the next start checks again.
		app.getSharedPreferences("download_info", Context.MODE_PRIVATE).edit().clear().commit();
		Robolectric.buildActivity(MainActivity2.class).setup();
		// Waiting for a dialog other than the first offer makes sure the button pressed belongs to
		// the new check's dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != offer);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		// button2 accepts, and the download shows up as one request queued with the
		// DownloadManager.
		assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	/** Only the start's check has run and the download service is disabled: accepting opens its settings from that screen. */
	@Test
	public void autoUpdateWithDownloadsDisabled() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The replacement DownloadManager throws from enqueue, as happens when downloads are
		// disabled, so accepting must fall back rather than crash.
		shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.DOWNLOAD_SERVICE, new DownloadManager(app) {
			@Override
			public long enqueue(DownloadManager.Request request) {
				throw new IllegalArgumentException("Unknown URL content://downloads/my_downloads");
			}
		});
		server.data.getJSONObject("appVersion").put("code", 99);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Calling checkUpdateAuto on a plain Activity makes it the screen the settings intent is
		// started from.
		UpdateMgr.checkUpdateAuto(host);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		// The fallback opens the application-details settings from the host.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
	}

	/** The start's check stops its request queue once the check has finished, and at once when none is due. */
	@Test
	public void autoUpdateCheckStopsItsQueue() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The dispatcher count before the check is the baseline that the queue must return to.
		int before = volleyDispatchers();
		UpdateMgr.checkUpdateAuto(host);
		waitUntil(() -> volleyDispatchers() <= before);
		// The first call has just stored its check time, so no check is due and the queue must
		// stop at once.
		UpdateMgr.checkUpdateAuto(host);
		waitUntil(() -> volleyDispatchers() <= before);
	}
}
