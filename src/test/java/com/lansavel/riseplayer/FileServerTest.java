/*
 * Starts a throwaway web server as the "web" page source and launches the app. Over real HTTP it
 * then checks that port 8085 serves files from the app's cache folder, and that the fetched page
 * was saved there as index.html and is served at /.
 */
package com.lansavel.riseplayer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.iki.elonen.NanoHTTPD.Response.Status;

@RunWith(RobolectricTestRunner.class)
public class FileServerTest {

	// The only launch in this class, so port 8085 serves this test's cache folder.
	@Test
	public void launchCachesWebPageAndServesCacheFolder() throws Exception {
		// Port 0 lets the system pick a free port, read back with getListeningPort().
		fi.iki.elonen.NanoHTTPD page = new fi.iki.elonen.NanoHTTPD("localhost", 0) {
			@Override
			public Response serve(IHTTPSession session) {
				return newFixedLengthResponse(Status.OK, "text/html", "<p>signage page</p>");
			}
		};
		page.start();
		try {
			TestSupport.prefs().edit().putString("web", "http://localhost:" + page.getListeningPort() + "/").commit();
			MainActivity main = TestSupport.launch();
			Files.write(new File(main.getCacheDir(), "note.txt").toPath(), "cached".getBytes(UTF_8));

			assertEquals("200 cached", TestSupport.get(8085, "/note.txt"));
			File index = new File(main.getCacheDir(), "index.html");
			// The page is saved on a background thread, so this waits up to 5 s (50 × 100 ms) for
			// index.html to get content.
			for (int i = 0; i < 50 && index.length() == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals("200 <p>signage page</p>", TestSupport.get(8085, "/"));
		} finally {
			// Stops the page server even when an assertion fails.
			page.stop();
		}
	}
}
