/*
 * Robolectric tests for the news page of MainActivity, reached through the fifth button of its tab
 * group. The page builds one radio tab and one pager page for each category the server returns,
 * and each page then loads its own news. Fragments are found by the tag format
 * FragmentPagerAdapter uses, android:switcher:<pager id>:<position>, for both the main pager and
 * the inner news pager. retryAfterFailure swaps the server's 130 handler for an error and then
 * puts it back.
 */
package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.MediaDetailsAct;
import com.quanotix.standin.LendingServer;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends AppTestSupport {

	private MainActivity main;

	/** The 新闻 page of MainActivity, once tapped. */
	private View newsPage() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(4).performClick();
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_vp + ":4").getView();
	}

	/** The news list of the page at the index, once its rows have arrived. */
	private ListView page(int index, final int rows) throws Exception {
		// Each category page is a fragment of the inner news_pager, found by its position.
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.news_pager + ":" + index);
		final ListView list = (ListView) f.getView().findViewById(R.id.news_page_list);
		// The wait counts adapter items. The measure and layout below then turn them into child
		// views that title() can read.
		waitUntil(() -> list.getAdapter().getCount() == rows);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 2000);
		return list;
	}

	private static String title(ListView list) {
		return ((TextView) list.getChildAt(0).findViewById(R.id.tv_news_title)).getText().toString();
	}

	/** One tab per category (OPT 130); each tab shows its page with that category's news, and the pager checks the tab. */
	@Test
	public void tabsAndPages() throws Exception {
		View news = newsPage();
		final RadioGroup tabs = (RadioGroup) news.findViewById(R.id.radioGroup);
		ViewPager pager = (ViewPager) news.findViewById(R.id.news_pager);
		waitUntil(() -> tabs.getChildCount() == 2);
		assertEquals(View.GONE, news.findViewById(R.id.loadStatusBox).getVisibility());
		assertEquals("平台公告", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		assertEquals("春节放假安排", title(page(0, 2)));

		tabs.getChildAt(1).performClick();
		// A tab tap moves the pager. setCurrentItem below checks the reverse direction, from the
		// pager to the tab.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("网贷行业月报", title(page(1, 1)));
		pager.setCurrentItem(0);
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
	}

	/** Each page shows the head ads over its news; a row opens its article. */
	@Test
	public void adsAndArticle() throws Exception {
		View news = newsPage();
		waitUntil(() -> ((RadioGroup) news.findViewById(R.id.radioGroup)).getChildCount() == 2);
		ListView list = page(0, 2);
		// The head is looked up from the list's parent, so it sits beside the list and is not one
		// of its rows.
		View head = ((View) list.getParent()).findViewById(R.id.news_head);
		assertEquals(View.VISIBLE, head.getVisibility());
		// The head's ad pager has one page for each entry in the server's newsAds list.
		assertEquals(server.list("newsAds").size(), ((ViewPager) head.findViewById(R.id.news_ads)).getAdapter().getCount());
		// Position 1 is the second news entry, index 1 of the server's news list. Its content goes
		// to the article screen as the context extra.
		list.performItemClick(list.getChildAt(1), 1, 2);
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(server.list("news").getJSONObject(1).getString("content"), it.getStringExtra("context"));
		MediaDetailsAct article = Robolectric.buildActivity(MediaDetailsAct.class, it).setup().get();
		assertEquals("系统升级公告", ((TextView) article.findViewById(R.id.top_title_tv)).getText().toString());
	}

	/** A failed category load shows the error box; 重新加载 loads the tabs. */
	@Test
	public void retryAfterFailure() throws Exception {
		// put returns the handler it replaces, which is kept so it can be restored once the error
		// box shows. Meanwhile every 130 request gets error code -3.
		LendingServer.Op types = server.ops.put("130", req -> LendingServer.err(-3, "服务器错误"));
		View news = newsPage();
		final View error = news.findViewById(R.id.loadErrorBox);
		waitUntil(() -> error.getVisibility() == View.VISIBLE);
		server.ops.put("130", types);
		news.findViewById(R.id.loadErrorBn).performClick();
		final RadioGroup tabs = (RadioGroup) news.findViewById(R.id.radioGroup);
		waitUntil(() -> tabs.getChildCount() == 2);
		assertEquals(View.GONE, news.findViewById(R.id.loadStatusBox).getVisibility());
	}
}
