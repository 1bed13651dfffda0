/*
 * Launches MainActivity as the launcher would and checks where it goes. Without a saved ID it
 * opens WelcomeMenu at once. With one it shows a loading dialog and starts WebviewDevice only
 * after ten seconds of main-looper time. Both paths finish MainActivity.
 */
package com.lansavel.riseplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void newInstallStartsServersAndOpensWelcomeMenu() throws Exception {
		MainActivity main = TestSupport.launch();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Answers from both ports show that the launch started both servers: the command server's
		// own 404 body, and a 404 from the file server for a missing file.
		assertEquals("404 unknown", TestSupport.get(9449, "/nothing"));
		assertTrue(TestSupport.get(8085, "/nothing").startsWith("404 "));
	}

	@Test
	public void setUpInstallShowsLoadingThenStartsPlayerAfterTenSeconds() {
		TestSupport.prefs().edit().putString("myrise_url", "ABC123").commit();
		MainActivity main = TestSupport.launch();

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Loading Webview Components", shadowOf(progress).getMessage().toString());
		// Advances 9 s of scheduled main-looper time, not real time, to show nothing starts before
		// the delay ends; one more second passes it.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertNull(shadowOf(main).getNextStartedActivity());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(progress.isShowing());
		assertEquals(WebviewDevice.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
