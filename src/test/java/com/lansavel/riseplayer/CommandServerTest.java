/*
 * Drives the command server on port 9449 over real HTTP against a WebviewDevice built by
 * Robolectric, and checks how the app ends. An ExitTrap records the System.exit that the watcher
 * thread makes. The test then checks the alarm it left: MainActivity.intent, due five seconds
 * after the watcher acted. Restart is expected to delete the cached file, while reboot and the
 * daily restart time keep it.
 */
package com.lansavel.riseplayer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class CommandServerTest {

	/**
	 * Millisecond constants; DAY expresses "same time tomorrow".
	 */
	private static final long MINUTE = 60_000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
	private TestSupport.ExitTrap trap;
	private WebviewDevice player;
	private File cached;

	@Before
	public void launch() {
		// Installed before launch so that any exit during the test is recorded instead of ending
		// the test JVM.
		trap = TestSupport.ExitTrap.install();
		TestSupport.prefs().edit().putString("myrise_url", "ABC123").commit();
		TestSupport.launch();
	}

	/** create() alone: one watcher thread, which the calling test's exit uses up. */
	private void startPlayer() throws Exception {
		player = Robolectric.buildActivity(WebviewDevice.class).create().get();
		cached = new File(player.getCacheDir(), "page.html");
		// A file in the cache folder shows afterwards whether the request cleared the cache.
		Files.write(cached.toPath(), "page".getBytes(UTF_8));
	}

	@After
	public void removeTrap() {
		// Drops the trap so it does not outlive the test.
		System.setSecurityManager(null);
	}

	/** The watcher exited with 0 after setting an alarm for 5 s later with MainActivity.intent. */
	private void assertRelaunchedAfter(long asked, int seconds) throws Exception {
		// The watcher acts on the flags on its own thread, so this polls up to the given seconds
		// for the exit status.
		assertEquals(Integer.valueOf(0), trap.await(seconds));
		ScheduledAlarm alarm = shadowOf(player.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertSame(MainActivity.intent, alarm.operation);
		// At least 5 s after the request was sent and at most 5 s after now, so the alarm was set
		// between the request and this check.
		assertTrue(alarm.triggerAtTime >= asked + 5000 && alarm.triggerAtTime <= System.currentTimeMillis() + 5000);
		// Both flags are expected to be cleared once acted on.
		assertFalse(ServerThread.RESTART || ServerThread.REBOOT);
	}

	private static String hhmm(long millis) {
		// SimpleDateFormat uses the default time zone, the same one the Calendar in
		// getRestartTime() uses.
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}

	@Test
	public void restartRequestClearsCacheAndRelaunches() throws Exception {
		startPlayer();
		long asked = System.currentTimeMillis();
		assertEquals("200 restarting", TestSupport.get(9449, "/restart"));
		assertRelaunchedAfter(asked, 10);
		assertFalse(cached.exists());
	}

	@Test
	public void rebootRequestRelaunchesAndKeepsCache() throws Exception {
		startPlayer();
		long asked = System.currentTimeMillis();
		assertEquals("200 rebooting", TestSupport.get(9449, "/reboot"));
		assertRelaunchedAfter(asked, 10);
		assertTrue(cached.exists());
	}

	@Test
	public void restartTimeRebootsWhenThatMinuteComes() throws Exception {
		startPlayer();
		long asked = System.currentTimeMillis();
		// One minute ahead, e.g. asked at 10:15:40 sends 10:16, due 20 s later; the 70 s wait
		// covers the whole minute plus slack.
		assertEquals("200 ok", TestSupport.get(9449, "/restart_time?time=" + hhmm(asked + MINUTE)));
		assertRelaunchedAfter(asked, 70);
		assertTrue(cached.exists());
	}

	@Test
	public void restartTimeIsNextOccurrenceAndMalformedTimeIsIgnored() throws Exception {
		// Truncates to the start of the minute so HH:mm round-trips exactly, e.g. 10:15:40 becomes
		// 10:15:00 and two hours on is 12:15.
		long minute = System.currentTimeMillis() / MINUTE * MINUTE;
		TestSupport.get(9449, "/restart_time?time=" + hhmm(minute + 2 * HOUR));
		assertEquals(minute + 2 * HOUR, System.currentTimeMillis() + ServerThread.getRestartTime(), 1000);

		// Encoding the colon as %3A checks that the value is URL-decoded before validation; one
		// minute ago has passed today, so the next occurrence is tomorrow.
		TestSupport.get(9449, "/restart_time?time=" + hhmm(minute - MINUTE).replace(":", "%3A"));
		long earlier = ServerThread.getRestartTime();
		assertEquals(minute - MINUTE + DAY, System.currentTimeMillis() + earlier, 1000);
		assertTrue(earlier > 0 && earlier < DAY);

		// 24:00 fails the HH:MM pattern, yet the server still answers "ok" and keeps the previous
		// time.
		assertEquals("200 ok", TestSupport.get(9449, "/restart_time?time=24:00"));
		assertEquals(minute - MINUTE + DAY, System.currentTimeMillis() + ServerThread.getRestartTime(), 1000);
	}
}
