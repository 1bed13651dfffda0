package com.lansavel.riseplayer;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class cache {

	/**
	 * Saves the page at the "web" URL (MainActivity.web) in dir as index.html, off the main
	 * thread, so that the local file server serves it at /. Does nothing when no URL is set.
	 */
	public void cacheit(final File dir) {
		final String web = MainActivity.web;
		if (web == null || web.length() == 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try (InputStream in = new URL(web).openStream();
						OutputStream out = new FileOutputStream(new File(dir, "index.html"))) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
				} catch (IOException e) {
					Log.e("cache", "Could not cache " + web, e);
				}
			}
		}.start();
	}
}
