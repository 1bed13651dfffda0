package com.lansavel.riseplayer;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app's settings, its launch, real GETs on this machine, a System.exit trap. */
final class TestSupport {

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts MainActivity as Android's launcher does. */
	static MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** "STATUS BODY" of a GET to localhost:port, waiting a little for a server that is starting. */
	static String get(int port, String path) throws Exception {
		for (int tries = 0;; tries++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
				int code = c.getResponseCode();
				InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
				return code + " " + (in == null ? "" : new String(in.readAllBytes(), UTF_8));
			} catch (ConnectException e) {
				if (tries == 30) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/** Records each System.exit status and stops that exit by throwing. */
	static final class ExitTrap extends SecurityManager {
		final List<Integer> statuses = new CopyOnWriteArrayList<>();

		static ExitTrap install() {
			ExitTrap trap = new ExitTrap();
			System.setSecurityManager(trap);
			return trap;
		}

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			statuses.add(status);
			throw new SecurityException("exit " + status);
		}

		/** The first exit status seen within the given seconds, or null. */
		Integer await(int seconds) throws InterruptedException {
			for (long end = System.currentTimeMillis() + seconds * 1000L; statuses.isEmpty()
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(50);
			}
			return statuses.isEmpty() ? null : statuses.get(0);
		}
	}
}
