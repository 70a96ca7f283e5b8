package com.renvora.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvora.plat.util.HttpConnection;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Shared by the tests: starts the server replacement with fresh tables and waits on the main looper.
 */
public abstract class AppTestSupport {

	@Before
	public void startServer() {
		StubServer.start();
		Store.reset();
		// the services the application starts itself are not the test's business
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in time");
	}

	/** The page at the app's URL, fetched from the server replacement (non-ASCII percent-encoded, as a browser sends it). */
	public static String page(String url) throws Exception {
		URL server = new URL(new URI(HttpConnection.toServerUrl(url)).toASCIIString());
		try (Scanner s = new Scanner(server.openStream(), "UTF-8").useDelimiter("\\A")) {
			return s.next();
		}
	}
}
