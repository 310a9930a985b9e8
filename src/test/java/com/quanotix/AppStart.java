/*
 * Starts a LendingServer on port 8089, finds the app's launcher activities through the package
 * manager and builds the one whose class name matches the launcher property. It then pumps the
 * main looper for a fixed time so replies get delivered, prints the visible texts, and renders the
 * window into a PNG. The server is stopped in a finally block, whatever fails before it.
 */
package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.standin.LendingServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the stand-in server where the app's setting points, launches the app's launcher
 * screen in Robolectric as Android would, lets its requests finish, prints what the screen shows
 * and saves a picture of it to target/app-start.png. Run with: mvn test -Dtest=AppStart; the app has
 * two launcher entries, MainActivity2 by default and -Dlauncher=MainActivity for the other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		LendingServer server = new LendingServer(new File("stubs/server/data"));
		// DataHandler.DOMAIN is not overwritten here, unlike in the tests, so the app sends its
		// requests to the address it is already configured with.
		server.start(8089);
		try {
			// The package restricts the query to this app's own activities; the intent has no
			// component until the loop below sets one.
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
				// The leading dot anchors the match to a whole simple name. If no entry matches,
				// getComponent() below returns null and the run fails there.
				if (ri.activityInfo.name.endsWith("." + System.getProperty("launcher", "MainActivity2"))) {
					launch.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
				}
			}
			// The launch intent is passed on so the activity receives ACTION_MAIN with the
			// launcher category; setup() takes it through create, start, resume and visible.
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// There is no exit condition: about 80 passes at 50 ms each, and replies slower than 4
			// s are not shown.
			for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
			print(root);
			// EXACTLY specs force 1080×1920 whatever the content wants; layout must follow
			// measure, or draw uses stale bounds.
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 1080, 1920);
			// At 4 bytes per pixel this is 1080×1920×4 = 8,294,400 bytes.
			Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/app-start.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("== picture: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/**
	 * Depth-first, so texts print in child order. isShown() is false when this view or any
	 * ancestor is not visible, so a hidden subtree is skipped whole.
	 */
	private static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		// Buttons and edit fields are TextView subclasses, so their labels and typed text print
		// too; empty texts are skipped.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
