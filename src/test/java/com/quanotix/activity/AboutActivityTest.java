/*
 * Checks AboutActivity's rows. Each click must start the expected screen, whose web view receives
 * HTML from the test server with DOMAIN as base URL; for media, the screen instead shows a list
 * whose item opens a details page. A second test checks that destroying the team and media screens
 * brings the count of Volley dispatcher threads back down.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataHandler;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestSupport {

	private AboutActivity about;

	/** Clicks the row and starts the screen it opens. */
	private <T extends Activity> T open(int row, Class<T> screen) {
		// Robolectric records the started intent instead of launching it, so the test reads it
		// from the shadow and builds the target itself.
		about.findViewById(row).performClick();
		Intent it = shadowOf(about).getNextStartedActivity();
		// Asserting the class first gives a clear failure if the row opens a different screen.
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/** The HTML the screen's web view was given, once the reply has arrived. */
	private String page(Activity screen, int webView) throws Exception {
		ShadowWebView web = shadowOf((WebView) screen.findViewById(webView));
		// The HTML is loaded only after the reply arrives, so the last loadDataWithBaseURL call
		// stays null until then.
		waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
		assertEquals(DataHandler.DOMAIN, web.getLastLoadDataWithBaseURL().baseUrl);
		return web.getLastLoadDataWithBaseURL().data;
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.top_title_tv)).getText().toString();
	}

	/** Each row opens its company page, which shows the stand-in's HTML or list. */
	@Test
	public void opensTheCompanyPages() throws Exception {
		about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于我们", title(about));

		String html = page(open(R.id.about_team, ManagerTeamActivity.class), R.id.manger_team_webView);
		assertTrue(html, html.contains("风控总监") && html.contains("src=\"" + DataHandler.DOMAIN + "/images/team/1.png"));
		assertTrue(page(open(R.id.about_professor, ProfessorActivity.class), R.id.professor_webView).contains("金融学博士"));
		assertTrue(page(open(R.id.about_jobs, JobsActivity.class), R.id.mWebview).contains("风控专员"));

		MediaActivity media = open(R.id.about_media, MediaActivity.class);
		ListView list = (ListView) media.findViewById(R.id.mlist);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// A ListView creates its row views only during layout; without measure and layout,
		// getChildAt(1) would be null.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		assertEquals("平台完成资金存管对接", ((TextView) list.getChildAt(1)).getText().toString());
		// Position 1 and id 1 select the second item, the row whose text was just asserted.
		list.performItemClick(list.getChildAt(1), 1, 1);
		MediaDetailsAct details = Robolectric
				.buildActivity(MediaDetailsAct.class, shadowOf(media).getNextStartedActivity()).setup().get();
		assertEquals("平台完成资金存管对接", title(details));
		assertTrue(page(details, R.id.news_content).contains("第三方托管完成对接"));
	}

	/** Leaving the team and media pages stops their request threads. */
	@Test
	public void pagesStopTheirRequestThreads() throws Exception {
		// Counted before opening anything, since other threads may already be alive; the test only
		// requires the count to fall back to this value.
		int before = volleyDispatchers();
		ActivityController<ManagerTeamActivity> team = Robolectric.buildActivity(ManagerTeamActivity.class).setup();
		page(team.get(), R.id.manger_team_webView);
		// Destroying the screen is expected to stop its request queue; waitUntil gives the
		// dispatcher threads time to exit.
		team.pause().stop().destroy();
		waitUntil(() -> volleyDispatchers() == before);
		ActivityController<MediaActivity> media = Robolectric.buildActivity(MediaActivity.class).setup();
		ListView list = (ListView) media.get().findViewById(R.id.mlist);
		waitUntil(() -> list.getAdapter() != null);
		media.pause().stop().destroy();
		waitUntil(() -> volleyDispatchers() == before);
	}
}
