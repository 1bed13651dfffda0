package com.lansavel.riseplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start command (see README): launches MainActivity as the launcher would, prints the screen it opened. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		MainActivity main = TestSupport.launch();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("Screen opened: " + (next == null ? "none" : next.getComponent().getShortClassName()));
	}
}
