package com.quanotix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldeza.xhdc.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UploadingIconActivityTest extends AppTestSupport {

	/** A 1x1 PNG picked from the album, returned as a file Uri. */
	private Intent picked(Activity a) throws Exception {
		// Written to the cache dir so the Uri points at a real, readable file.
		File png = new File(a.getCacheDir(), "pick.png");
		Files.write(png.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
		return new Intent().setData(Uri.fromFile(png));
	}

	/**
	 * From the menu avatar: the album's picture is uploaded, the server keeps it and its name becomes
	 * the user's headImg there and here, and the menu avatar loads it.
	 */
	@Test
	public void uploadsPickedImage() throws Exception {
		loginAs("zhangsan", "abc12345");
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		main.findViewById(R.id.user_head).performClick();
		UploadingIconActivity a = Robolectric.buildActivity(UploadingIconActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		a.findViewById(R.id.action_pick).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Intent data = picked(a);
		// Paused, the menu avatar keeps the address it is loading (the stand-in does not serve images).
		ImageLoader.getInstance().pause();
		// The finally resumes the loader even if a check fails, so no later test finds it paused.
		try {
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
			waitUntil(a::isFinishing);
			// Lets the menu's refresh reach the avatar before its loading address is read.
			settle(300);
			String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.user_head));
			// Only the domain, the stored name and the underscore after it are checked; the rest
			// of the address is not.
			assertTrue(loading, loading.startsWith(DataHandler.DOMAIN + server.user("1").getString("headImg") + "_"));
		} finally {
			ImageLoader.getInstance().resume();
		}
		String name = server.user("1").getString("headImg");
		assertEquals(name, BaseApplication.getInstance().getCurrentUser().getHeadImg());
		// The bytes sent must equal what the server keeps under the new name.
		byte[] sent = Files.readAllBytes(new File(data.getData().getPath()).toPath());
		assertArrayEquals(sent, (byte[]) server.data.getJSONObject("avatars").get(name));
	}

	/** An upload for a user the server no longer knows asks to log in again. */
	@Test
	public void expiredLogin() throws Exception {
		loginAs("zhangsan", "abc12345");
		// Changing only the local id makes the server treat the upload's user as unknown.
		BaseApplication.getInstance().getCurrentUser().setId("99");
		UploadingIconActivity a = Robolectric.buildActivity(UploadingIconActivity.class).setup().get();
		a.findViewById(R.id.action_pick).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked(a));
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("登录已过期，请重新登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString());
		// A refused upload leaves no avatars table at all.
		assertFalse(server.data.containsKey("avatars"));
	}
}
