/*
 * Checks how the app reacts to the boot-completed broadcast under two saved settings, "Type"
 * (start at boot) and "restart". Each case goes through boot(), which writes both settings, sends
 * the broadcast and drains the main looper so the receivers run. The test then reads which
 * activity was started and what "restart" was left as.
 */
package com.lansavel.riseplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootUpReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends the boot broadcast to the registered receivers; returns the activity started, if any. */
	private Intent boot(String type, String restart) {
		TestSupport.prefs().edit().putString("Type", type).putString("restart", restart).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered on the main looper, so without idling it the receiver would not
		// have run yet and no started activity would be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when nothing was started, which the "Off" with "no" case relies on.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void bootWithStartAtBootOnStartsMainActivityInNewTask() {
		Intent started = boot("On", "");
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Masking with the flag checks only that NEW_TASK is set, whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals("no", TestSupport.prefs().getString("restart", ""));
	}

	@Test
	public void bootFollowsTypeAndRestartFlag() {
		// With start-at-boot off and no pending restart nothing starts; a pending "yes" still
		// launches MainActivity and is then reset to "no".
		assertNull(boot("Off", "no"));
		assertEquals(MainActivity.class.getName(), boot("Off", "yes").getComponent().getClassName());
		assertEquals("no", TestSupport.prefs().getString("restart", ""));
	}
}
