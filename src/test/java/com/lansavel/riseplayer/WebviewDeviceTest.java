/*
 * Builds WebviewDevice with a saved ID and inspects the WebView in the layout's "right" container.
 * It checks the URL that WebView loads, the pop-up windows its chrome client opens and closes, and
 * the offline fallback page. watchers() counts live threads whose class is nested in
 * WebviewDevice, to show that setup with a pause and resume adds exactly one. Network state is
 * faked through the ConnectivityManager shadow.
 */
package com.lansavel.riseplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebviewDeviceTest {

	@Before
	public void saveId() {
		TestSupport.prefs().edit().putString("myrise_url", "ABC123").commit();
	}

	private static WebView player(WebviewDevice device) {
		// The player WebView is expected as the container's first child; pop-ups are added after
		// it.
		return (WebView) ((RelativeLayout) device.findViewById(R.id.right)).getChildAt(0);
	}

	/** Live restart watchers: the threads that WebviewDevice.restart() starts. */
	private static long watchers() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getEnclosingClass() == WebviewDevice.class).count();
	}

	@Test
	public void playerLoadsViewerUrlAndBackReturnsToWelcomeMenu() {
		long before = watchers();
		WebviewDevice device = Robolectric.buildActivity(WebviewDevice.class).setup().pause().resume().get();
		assertEquals(1, watchers() - before);

		// Opening the player with no company saved is expected to store a default name.
		assertEquals("My Rise Player", TestSupport.prefs().getString("Company", ""));
		String url = shadowOf(player(device)).getLastLoadedUrl();
		DisplayMetrics screen = device.getResources().getDisplayMetrics();
		assertTrue(url, url.startsWith("https://rvashow.appspot.com/Viewer.html?type=display&player=true&id=ABC123&"));
		// The extra viewer parameters are URL-encoded into one value, so '=' and '&' appear as %3D
		// and %26, while the OS entry keeps a literal ": ".
		assertTrue(url, url.contains("os%3DAndroid: " + Build.VERSION.RELEASE + "%26"));
		assertTrue(url, url.contains("%26width%3D" + screen.widthPixels + "%26height%3D"));
		String ip = Utils.getIPAddress(true);
		// The address is dotted IPv4, or "" when the device has none, so the pattern allows the
		// empty case.
		assertTrue(ip, ip.matches("((\\d+\\.){3}\\d+)?"));
		// The ip entry must end the URL.
		assertTrue(url, url.matches(".*%26height%3D\\d+%26ip%3D" + ip));

		device.onBackPressed();
		assertEquals(WelcomeMenu.class.getName(),
				shadowOf(device).getNextStartedActivity().getComponent().getClassName());
		assertTrue(device.isFinishing());
	}

	@Test
	public void pageWindowOpensAndClosesChildWebView() {
		WebviewDevice device = Robolectric.buildActivity(WebviewDevice.class).setup().get();
		RelativeLayout layout = device.findViewById(R.id.right);
		WebView page = player(device);
		// A WebViewTransport inside a Message mirrors how WebView asks for a new window; the
		// client is expected to put its new WebView into the transport.
		WebView.WebViewTransport transport = page.new WebViewTransport();
		Message result = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);

		assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, result));
		WebView popup = transport.getWebView();
		// The pop-up is added as the second child, after the player.
		assertSame(popup, layout.getChildAt(1));
		// The pop-up's client is expected to claim the navigation (return true) and load the URL
		// in the pop-up itself.
		assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://example.com/next"));
		assertEquals("https://example.com/next", shadowOf(popup).getLastLoadedUrl());

		shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
		assertEquals(1, layout.getChildCount());
		// Closing removes the pop-up from the layout and destroys it.
		assertTrue(shadowOf(popup).wasDestroyCalled());
	}

	@Test
	public void offlinePlayerShowsLoadingPageOnceAndRetriesUntilOnline() {
		ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network means offline.
		shadowOf(network).setActiveNetworkInfo(null);
		WebviewDevice device = Robolectric.buildActivity(WebviewDevice.class).setup().get();
		WebView page = player(device);
		assertEquals("file:///android_asset/Loading.html", shadowOf(page).getLastLoadedUrl());

		// Replaces the loading page so that any reload would show; five offline seconds leave it
		// in place, so the fallback is not loaded again.
		page.loadUrl("about:blank");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());

		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Once connected, the retry loads the viewer URL within five looper seconds.
		assertEquals(device.url, shadowOf(page).getLastLoadedUrl());
	}
}
