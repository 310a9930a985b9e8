/*
 * Checks ShareManager against the share SDK's local classes: sharing opens a chooser that lists
 * the configured platforms in order, and the shake listener's cancel button shows a toast.
 */
package com.quanotix.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.quanotix.AppTestSupport;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sensor.UMSensor;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest extends AppTestSupport {

	/** With WEIXIN_ID empty the chooser offers QQ, QZone, Tencent and Sina, in that order. */
	@Test
	public void offersThePlatformsInOrder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Confirms the resource setting that the expected platform list below is written for.
		assertEquals("", activity.getString(R.string.WEIXIN_ID));
		new ShareManager(new UMImage(activity, R.drawable.app_logo), "标题", "内容", "http://127.0.0.1/").share(activity);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists the enum names of the configured order minus the removed platforms, so
		// the items are the upper-case constant names.
		CharSequence[] items = shadowOf(chooser).getItems();
		assertArrayEquals(new String[] { "QQ", "QZONE", "TENCENT", "SINA" }, items);
	}

	/** The sensor listener's cancel button says the share was cancelled. */
	@Test
	public void cancelToasts() {
		// The listener needs only a context here, and the test checks the toast it raises.
		ShareManager.getOnSensorListener(RuntimeEnvironment.getApplication()).onButtonClick(UMSensor.WhitchButton.BUTTON_CANCEL);
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
	}
}
