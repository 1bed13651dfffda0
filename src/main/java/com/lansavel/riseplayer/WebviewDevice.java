/*
 * Runs a full-screen, landscape WebView kiosk that loads a viewer page for the stored display ID
 * and keeps the system navigation bar hidden. onCreate sets up the WebView and reads the ID and
 * company name from default shared preferences. It then measures the screen, builds the viewer URL
 * with a percent-encoded sysinfo value, and passes it to loadRise. loadRise waits for a network,
 * retrying every five seconds behind a local loading page. Once online it loads the URL and starts
 * a watcher thread. That thread polls the static RESTART and REBOOT flags on ServerThread. When
 * either flag is set, it schedules a relaunch alarm and exits the process, clearing the cache
 * first on restart.
 */
package com.lansavel.riseplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.io.File;

public class WebviewDevice extends Activity {

	static WebView mWebView;
	/**
	 * Holds only the most recently opened popup view; each onCreateWindow call overwrites it.
	 */
	static WebView thisview;
	public String url;
	/**
	 * Screen size in pixels, set in onCreate and sent in the viewer URL; hei may include the
	 * navigation bar height, as decided by the check further down.
	 */
	public static int wid;
	public static int hei;
	AlertDialog securityDialog;
	/**
	 * Static, so the offline loading page is shown at most once per process, not once per activity
	 * instance.
	 */
	public static int loadingShown = 0;
	static boolean secerror2 = false;
	static public PendingIntent intent;
	public String error = "Incorrect Pin";
	public static File cache;
	public static int version;
	/**
	 * Sent as the pv field inside the sysinfo query value.
	 */
	double build = 6.0;
	public static String compname;
	String release = android.os.Build.VERSION.RELEASE;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_device);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// PendingIntent that reopens this activity with the intent that started it;
		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras.
		WebviewDevice.intent = PendingIntent.getActivity(this.getBaseContext(),
				0, new Intent(getIntent()),
				PendingIntent.FLAG_UPDATE_CURRENT);
		final RelativeLayout layout = findViewById(R.id.right);
		mWebView = new WebView(this);
		mWebView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		// The WebView is built in code and added to the R.id.right layout; popup views from
		// onCreateWindow are added to the same layout on top of it.
		layout.addView(mWebView);

		// Hide the Virtual Menu bar
		this.getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().hasCookies();
		// Third-party cookie and mixed-content settings exist only from API 21, hence the version
		// check; mixed content lets an HTTPS page load HTTP resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView,
					true);
			mWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient());
		// Sends a fixed desktop browser user-agent instead of the WebView default.
		mWebView.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2228.0 Safari/537.36");
		
		mWebView.setBackgroundColor(Color.BLACK);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.getSettings().setAllowContentAccess(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
		cache = getCacheDir();
		mWebView.getSettings().setAppCacheEnabled(true);
		// Lets pages start audio or video without a touch on the screen.
		mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		mWebView.getSettings().setGeolocationEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setInitialScale(100);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		@SuppressWarnings("static-access")
		SharedPreferences getPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The stored display ID becomes the id parameter; with nothing saved it is empty.
		String server = getPrefs.getString("myrise_url", "");
		compname = getPrefs.getString("Company", "");
		// Seeds a default company name on first run so the welcome screen has a label; compname
		// itself keeps the empty value read above until the next launch.
		if (compname.length() == 0) {
			SharedPreferences.Editor e = getPrefs.edit();
			e.putString("Company", "My Rise Player");
			e.apply();
		}
		// The navigation bar size is looked up by its system resource name and stays 0 when that
		// resource is absent.
		int navigationBarHeight = 0;
		int resourceId = getResources().getIdentifier(
				"navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			navigationBarHeight = getResources().getDimensionPixelSize(
					resourceId);
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		wid = metrics.widthPixels;
		hei = metrics.heightPixels;

		// Heights in this list are kept; any other gets the navigation bar height added, e.g. 552
		// px with a 48 px bar gives 600.
		if (hei == 720 || hei == 1080 || hei == 1920 || hei == 1280
				|| hei == 600 || hei == 1024) {
			hei = metrics.heightPixels;
		} else {
			hei = metrics.heightPixels + navigationBarHeight;
		}

		mWebView.setWebViewClient(new WebViewClient() {

			// Loads every navigation inside this same view and returns true so the link is never
			// handed to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView wView, String Url) {
				System.gc();
				wView.loadUrl(Url);
				return true;
			}
		});

		mWebView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {


			// Any value other than exactly HIDE_NAVIGATION, e.g. after the user swipes the bar in,
			// hides the navigation bar again three seconds later through a Handler on the UI
			// thread.
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
			    // Note that system bars will only be "visible" if none of the
			    // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
			    if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {

			    } else {

			       final Handler handler = new Handler();
			       handler.postDelayed(new Runnable() {
			         @Override
			         public void run() {
			        	 mWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			         }
			       }, 3 * 1000);  // Wait a few seconds, so user can see UI changes.
			    }
			}
		  });

		mWebView.setWebChromeClient(new WebChromeClient() {

			// Grants location to every origin; retain=false means the grant is not remembered, so
			// the page is asked again next time.
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {

				callback.invoke(origin, true, false);
			}

			// Forwards page console output to logcat; returning true marks the message as handled.
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("MyApplication", cm.message() + " -- From line "
						+ cm.lineNumber() + " of "
						+ cm.sourceId());
				return true;
			}

			// Each popup from window.open becomes a new full-size WebView placed over the main
			// view. It goes back through the WebViewTransport in resultMsg, and sendToTarget
			// completes the request. Returning true tells WebView that a window was created.
			@Override
			public boolean onCreateWindow(WebView view,
					boolean isDialog,
					boolean isUserGesture,
					Message resultMsg) {
				thisview = new WebView(getApplicationContext());
				thisview.setWebChromeClient(new WebChromeClientsub());
				thisview.setWebViewClient(new WebViewClientsub());
				thisview.getSettings()
						.setUserAgentString(
								"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.62 Safari/537.36");
				thisview.setBackgroundColor(Color.BLACK);
				thisview.getSettings().setJavaScriptEnabled(true);
				thisview.getSettings().setAllowFileAccess(true);
				thisview.getSettings().setLoadsImagesAutomatically(true);
				thisview.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);
				thisview.setLayoutParams(new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT));
				layout.addView(thisview);

				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(thisview);
				resultMsg.sendToTarget();
				return true;
			}

			@Override
			public void onCloseWindow(WebView w) {
				super.onCloseWindow(w);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

		});
		String ip = Utils
				.getIPAddress(true);
		String viewerBase = "https://rvashow.appspot.com/Viewer.html?type=display&player=true&id=";

		// sysinfo is a single query value whose inner '=' and '&' are percent-encoded as %3D and
		// %26, e.g. ID ABC on 1920x1080 gives id=ABC&claimId=&sysinfo=os%3DAndroid:
		// <release>...%26width%3D1920%26height%3D1080%26ip%3D<ip>.
		url = viewerBase + server
				+ "&claimId=&sysinfo=os%3DAndroid: "+release+"%26iv%3D2.2.00037%26jv%3D7.9%26pv%3D"
				+ build + "%26ev%3D2.0.000%26width%3D" + wid + "%26height%3D"
				+ hei + "%26ip%3D" + ip;
		loadRise(url);
	}

	/**
	 * With no active network the loading page shows once, then the method reposts itself every
	 * 5000 ms until a network appears. When online it loads url and calls restart, so each
	 * successful load starts one watcher thread.
	 */
	public void loadRise(final String url) {
		ConnectivityManager conMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork == null) {
			// Offline: show the loading page once, then retry
			if (loadingShown == 0) {
				this.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				mWebView.loadUrl("file:///android_asset/Loading.html");
				loadingShown++;
			}

			Handler retryHandler = new Handler();
			retryHandler.postDelayed(new Runnable() {
				public void run() {
					loadRise(url);
				}
			}, 5000);

		} else {
			// Hide the Virtual Menu bar
			this.getWindow()
					.getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			mWebView.loadUrl(url);
			restart();
		}
	}

	/**
	 * A plain background thread checks the ServerThread flags every five seconds and leaves the
	 * loop once either is true. RESTART wins if both are set, and the chosen follow-up runs on
	 * this same thread.
	 */
	public void restart() {
		new Thread() {
			@Override
			public void run() {
				while (!ServerThread.RESTART) {
					if (ServerThread.REBOOT)
						break;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException ie) {
						ie.printStackTrace();

					}
				}
				if (ServerThread.RESTART)
					restartnow();
				else if (ServerThread.REBOOT)
					rebootnow();
			}// end of run method
		}.start();

	}

	/**
	 * Resets REBOOT and sets an RTC alarm five seconds ahead that fires MainActivity.intent. It
	 * then ends the process so the alarm can start the app again. If anything throws, the error is
	 * logged and the process keeps running.
	 */
	protected void rebootnow() {
		ServerThread.REBOOT = false;

		try {
			Log.d("im", "rebooting");
			AlarmManager am = (AlarmManager) WebviewDevice.this
					.getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.RTC, System.currentTimeMillis() + 5000,
					MainActivity.intent);
		    System.exit(0);
		} catch (Exception e) {
			Log.i("RebootActivity", "Could not reboot", e);
		}

	}

	/**
	 * Same relaunch as rebootnow, but it first resets RESTART, deletes the cache directory, and
	 * requests finalization and garbage collection.
	 */
	protected void restartnow() {
		ServerThread.RESTART = false;
		deleteCache(WebviewDevice.this);
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		try {
			AlarmManager am = (AlarmManager) WebviewDevice.this
					.getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.RTC, System.currentTimeMillis() + 5000,
					MainActivity.intent);
		    System.exit(0);
		} catch (Exception e) {
			Log.i("RebootActivity", "Could not reboot", e);
		}

	}

	/**
	 * Errors while deleting are swallowed, so a failed cache wipe never blocks the restart.
	 */
	public static void deleteCache(Context context) {
		try {
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. It returns false at
	 * the first child that cannot be removed and leaves the rest. A null path, or one that is
	 * neither file nor directory, returns false.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
			return dir.delete();
		} else if (dir != null && dir.isFile()) {
			return dir.delete();
		} else {
			return false;
		}
	}

	// Return to the welcome menu
	@Override
	public void onBackPressed() {

		// SINGLE_TOP reuses the welcome screen if it is already on top; finish drops the player
		// from the back stack.
		final Intent deviceintent = new Intent(getApplicationContext(),
				WelcomeMenu.class);
		deviceintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(deviceintent);
		finish();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause(); 

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// true also removes the cache files on disk, not only those in memory.
		mWebView.clearCache(true);
		mWebView.removeAllViews();

	}

}
