/*
 * Starts the app the way the launcher does. The first test builds MainActivity2 and checks that
 * the home lists fill. The second asks the package manager for every activity in this package that
 * answers a MAIN/LAUNCHER intent, builds each one, and compares the set of their simple names.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestSupport {

	/** The launcher opens on the home tab and lists the stand-in's fund plans and loans. */
	@Test
	public void showsHomeBids() throws Exception {
		final MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		final ListView funds = (ListView) main.findViewById(R.id.home_xh_list);
		final ListView bids = (ListView) main.findViewById(R.id.home_sb_list);
		// The loans list is awaited, including a null adapter, because it is filled after setup;
		// the fund list is read only after that wait.
		waitUntil(() -> bids.getAdapter() != null && bids.getAdapter().getCount() == 3);
		assertEquals(3, funds.getAdapter().getCount());
		funds.measure(0, 0);
		// Layout creates the row views that getChildAt returns, and the 3000 height leaves room
		// for every row.
		funds.layout(0, 0, 1080, 3000);
		assertEquals("星合计划A期", ((TextView) funds.getChildAt(0).findViewById(R.id.home_title_tv)).getText().toString());
	}

	/** The system's launcher entries start both main screens. */
	@Test
	@SuppressWarnings("unchecked")
	public void launcherEntriesStartBothMainScreens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits resolution to this app's own entries.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<String> started = new ArrayList<String>();
		for (ResolveInfo ri : app.getPackageManager().queryIntentActivities(launch, 0)) {
			// Each entry gets a copy of the launch intent aimed at its class, so the activity sees
			// the same action and category.
			Intent it = new Intent(launch).setClassName(app, ri.activityInfo.name);
			// The unchecked cast is why the method suppresses warnings; Class.forName throws if a
			// resolved name cannot be loaded.
			Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(ri.activityInfo.name), it).setup().get();
			started.add(a.getClass().getSimpleName());
		}
		// Sets ignore order and duplicates, so only which two screens started matters.
		assertEquals(new HashSet<String>(Arrays.asList("MainActivity2", "MainActivity")), new HashSet<String>(started));
	}
}
