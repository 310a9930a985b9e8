package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.standin.LendingServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: a fresh stand-in server for each test, with the app pointed at it, and a way
 * to let the app's requests finish. Each test ends only once its app has finished: nothing it left
 * running may post into the next test's start.
 */
public abstract class AppTestSupport {

	protected LendingServer server;

	/** Every screen the test created, finished ones too: their countdown timers outlive them. */
	private final List<Activity> created = new ArrayList<Activity>();

	@Before
	public void startServer() throws Exception {
		server = new LendingServer(new File("stubs/server/data"));
		// Port 0 makes the server pick a free port. DOMAIN can be set only after start, once the
		// port is known.
		server.start(0);
		DataHandler.DOMAIN = "http://127.0.0.1:" + server.port();
		// Registered before the test creates any screen, so every screen is recorded.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Created());
	}

	@After
	public void stopServer() throws Exception {
		try {
			// The app's work is finished before the server stops, so requests in flight still get
			// answers. The server stops even if finishing fails.
			finishWork();
		} finally {
			server.stop();
		}
	}

	/**
	 * Stops the screens' countdown timers, then runs the main looper until the requests, image loads
	 * and uploads in flight have finished and their replies have been delivered.
	 */
	private void finishWork() throws Exception {
		for (Activity a : created) {
			// Walks up to Activity, so Timer fields declared in the app's base screens are found
			// too. Fields of Activity itself are not looked at.
			for (Class<?> c = a.getClass(); c != Activity.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getType() == Timer.class) {
						f.setAccessible(true);
						Timer timer = (Timer) f.get(a);
						if (timer != null) {
							timer.cancel();
						}
					}
				}
			}
		}
		long end = System.currentTimeMillis() + 20000;
		// The loop ends after three passes in a row with no busy thread, because a delivered reply
		// can start another request. It fails after 20 s.
		for (int quiet = 0; quiet < 3; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> busy = busyThreads();
			quiet = busy.isEmpty() ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("still running after the test: " + busy);
			}
		}
	}

	/** The threads of Volley, the image loader, the app's timer tasks and uploads, and the server that are at work. */
	private static List<String> busyThreads() {
		List<String> busy = new ArrayList<String>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			String stack = Arrays.toString(e.getValue());
			// The current thread is left out because its own stack holds the test's quanotix
			// frames. Threads idle on a queue wait are not counted as busy.
			if (e.getKey() != Thread.currentThread() && stack.matches(".*(volley|nostra13|quanotix).*")
					&& !stack.contains("BlockingQueue.take") && !stack.contains("ThreadPoolExecutor.getTask")) {
				// Each stack is cut to 300 characters, so the failure message stays readable.
				busy.add(e.getKey().getName() + " " + stack.substring(0, Math.min(300, stack.length())));
			}
		}
		return busy;
	}

	/** Volley's dispatcher threads that are alive: a request queue that is not stopped keeps them. */
	protected static int volleyDispatchers() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Volley's dispatchers are Thread subclasses, so they can be counted by type.
			if (t instanceof NetworkDispatcher || t instanceof CacheDispatcher) {
				n++;
			}
		}
		return n;
	}

	private class Created implements Application.ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			created.add(activity);
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	/** Runs the main looper until the condition holds (requests answered), failing after 20 s. */
	protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 1000 passes with a 20 ms sleep give about 20 s, plus the time spent idling.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Lets the requests in flight finish: the main looper runs for the given time. */
	protected void settle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last run delivers whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the user in as the login screen does: the server's reply becomes the app's user. */
	protected User loginAs(String name, String pwd) throws Exception {
		Map<String, String> p = DataHandler.getParameters("1");
		p.put("name", name);
		// The password is sent 3DES-encrypted, as the login screen sends it.
		p.put("pwd", DataHandler.encrypt3DES(pwd));
		InputStream in = new URL(DataHandler.getBuildUrl(p)).openStream();
		// The "\A" delimiter makes the whole reply one token.
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		User user = JSON.parseObject(reply, User.class);
		// The stored user gets its encrypted password from the test's input, not from the reply.
		user.setPwd(DataHandler.encrypt3DES(pwd));
		BaseApplication.getInstance().setUser(user);
		return user;
	}
}
