/*
 * Drives the investment-strategy screens under Robolectric. The first test goes from the type list
 * to a type's article list to an article's web page, building each screen from the intent the
 * previous one started. The second opens the same web page through UIManager.switchToWebView with
 * an address. Two static helpers read a screen's top title and lay out a list so that its rows
 * exist as child views.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvestStrategyActvitityTest extends AppTestSupport {

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.top_title_tv)).getText().toString();
	}

	/**
	 * ListView creates row views only during layout, so the list is measured and laid out on a
	 * 1080 by 1920 area before getChildAt is called; without this it returns null. Index i counts
	 * children from the first visible row, which is position 0 on a freshly laid-out list.
	 */
	private static TextView row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		return (TextView) list.getChildAt(i);
	}

	/** The types (the second skipped), a type's articles, and an article's HTML under its title. */
	@Test
	public void typesThenArticlesThenPage() throws Exception {
		InvestStrategyActvitity types = Robolectric.buildActivity(InvestStrategyActvitity.class).setup().get();
		ListView list = (ListView) types.findViewById(R.id.view_strategy_list);
		// The list is filled after setup returns, so its count of 3 is awaited before any row is
		// read.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("账户管理", row(list, 1).getText().toString());
		// The view, position and id all point at row 1, the type whose articles are checked next.
		list.performItemClick(row(list, 1), 1, 1);

		// Each next screen is built from the intent the previous screen recorded as started, so it
		// reads exactly the extras the click put in.
		InvestStrategyDetailActivity detail = Robolectric
				.buildActivity(InvestStrategyDetailActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
		assertEquals("账户管理", title(detail));
		ListView articles = (ListView) detail.findViewById(R.id.view_strategy_list);
		assertEquals(1, articles.getAdapter().getCount());
		assertEquals("如何开通托管账户", row(articles, 0).getText().toString());
		articles.performItemClick(row(articles, 0), 0, 0);

		InvestStrategyWebActivity web = Robolectric
				.buildActivity(InvestStrategyWebActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("如何开通托管账户", title(web));
		// The article arrives as HTML data, so the check reads the data of the last
		// loadDataWithBaseURL call rather than a loaded URL.
		assertEquals("<p>在账户设置中开通托管账户。</p>",
				shadowOf((WebView) web.findViewById(R.id.strategy_webView)).getLastLoadDataWithBaseURL().data);
	}

	/** The same web screen opened by UIManager.switchToWebView loads the given address. */
	@Test
	public void webPageLoadsTheUrl() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Any Activity can serve as the caller; the intent it starts is taken from its shadow and
		// used to build the web screen.
		UIManager.switchToWebView(from, DataHandler.DOMAIN + "/front/news/1", "新手专享标");
		InvestStrategyWebActivity web = Robolectric
				.buildActivity(InvestStrategyWebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		assertEquals("新手专享标", title(web));
		// Here the page is loaded by address, so getLastLoadedUrl is checked instead of HTML data.
		assertEquals(DataHandler.DOMAIN + "/front/news/1",
				shadowOf((WebView) web.findViewById(R.id.strategy_webView)).getLastLoadedUrl());
	}
}
