package com.quanotix.activity;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest extends AppTestSupport {

	/** The registered screen opens with its title and the member record rows. */
	@Test
	public void opensAndBindsItsViews() throws Exception {
		// setup runs the screen through create, start and resume, so its views are bound.
		MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
		assertEquals("会员详情", ((TextView) info.findViewById(R.id.top_title_tv)).getText().toString());
		ListView list = (ListView) info.findViewById(R.id.list);
		// Five record rows, the first being 借款记录.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("借款记录", list.getAdapter().getItem(0));
		// Registered: the system knows the screen (this throws otherwise).
		info.getPackageManager().getActivityInfo(new ComponentName(info, MemberInfoActivity.class), 0);
	}
}
