/*
 * Tests the repayment-period screen for one investment. It opens with the intent extras an
 * investment row would send and waits for the first page, then performs a drag gesture to load and
 * append the next page.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.veldeza.xhdc.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceivedDetailActivityTest extends AppTestSupport {

	/** An investment's pending periods, opened as its row's 待收明细 does; pulling up appends page 2. */
	@Test
	public void pendingPeriodsPageOn() throws Exception {
		loginAs("zhangsan", "abc12345");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ReceivedDetailActivity.class);
		// False asks for the pending periods.
		it.putExtra("isReceived", false);
		it.putExtra("investId", "5001");
		it.putExtra("bidId", "202");
		ReceivedDetailActivity act = Robolectric.buildActivity(ReceivedDetailActivity.class, it).setup().get();
		// Runs work posted in the first 20 ms after setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		PullToRefreshListView pull = (PullToRefreshListView) act.findViewById(R.id.pullLv);
		final ListView list = pull.getRefreshableView();
		// Page 1 holds periods 1-10, of which 7-10 are pending; page 2 holds 11 and 12.
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// Exact specs give the pull view a fixed 1080 by 3000 size, so the touch positions below
		// fall inside it.
		pull.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		pull.layout(0, 0, 1080, 3000);
		// One down time shared by all events marks them as a single gesture.
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 900, moves up to 870 and then 500, and is released at 500: a
		// 400-pixel upward drag that pulls up for the next page.
		for (int[] s : new int[][] { { MotionEvent.ACTION_DOWN, 900 }, { MotionEvent.ACTION_MOVE, 870 }, { MotionEvent.ACTION_MOVE, 500 },
				{ MotionEvent.ACTION_UP, 500 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, s[0], 100, s[1], 0));
		}
		// Two more rows, 4 plus 2, show that page 2 was appended rather than swapped in.
		waitUntil(() -> list.getAdapter().getCount() == 6);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 3000);
		// The label counts rows from 1, so the sixth row reads 6 even though it holds period 12.
		assertEquals("6", ((TextView) list.getChildAt(5).findViewWithTag("index")).getText().toString());
	}
}
