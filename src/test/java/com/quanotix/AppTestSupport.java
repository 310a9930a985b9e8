package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.standin.LendingServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: a fresh stand-in server for each test, with the app pointed at it, and a way
 * to let the app's requests finish.
 */
public abstract class AppTestSupport {

	protected LendingServer server;

	@Before
	public void startServer() throws Exception {
		server = new LendingServer(new File("stubs/server/data"));
		server.start(0);
		DataHandler.DOMAIN = "http://127.0.0.1:" + server.port();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (requests answered), failing after 20 s. */
	protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the user in as the login screen does: the server's reply becomes the app's user. */
	protected User loginAs(String name, String pwd) throws Exception {
		Map<String, String> p = DataHandler.getParameters("1");
		p.put("name", name);
		p.put("pwd", DataHandler.encrypt3DES(pwd));
		InputStream in = new URL(DataHandler.getBuildUrl(p)).openStream();
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		User user = JSON.parseObject(reply, User.class);
		user.setPwd(DataHandler.encrypt3DES(pwd));
		BaseApplication.getInstance().setUser(user);
		return user;
	}
}
