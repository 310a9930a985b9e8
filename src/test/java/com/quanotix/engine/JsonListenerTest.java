/*
 * Robolectric test of how JsonListener handles an error response with code -999. It must show an
 * alert, toast the message and still send the code to the handler. The handler records each
 * message's what value. The main looper is idled so that posted work and the dialog have run
 * before the assertions.
 */
package com.quanotix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsonListenerTest {

	/** A short balance shows the recharge alert; its 取消 closes it, and the code still reaches the handler. */
	@Test
	public void balanceAlertCancelCloses() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> codes = new ArrayList<Integer>();
		// A handler on the main looper collects msg.what values so the test can see which code was
		// delivered.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		// The error JSON is passed straight to onResponse, with no network request involved.
		new JsonListener(activity, handler, null, true).onResponse(new JSONObject("{\"error\":-999,\"msg\":\"余额不足\"}"));
		// Runs the main thread's queued work, including the message sent to the handler, before
		// checking.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		// Tapping the alert's cancel button must close it, and the toast and handler code are
		// checked afterwards.
		alert.findViewById(R.id.warn_cancle_bt).performClick();
		assertFalse(alert.isShowing());
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(-999, (int) codes.get(0));
	}
}
