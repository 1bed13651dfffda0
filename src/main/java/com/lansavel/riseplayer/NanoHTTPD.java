package com.lansavel.riseplayer;

import java.io.File;
import java.io.IOException;

/**
 * The local file server's base: hands the serving of one folder to nanohttpd-webserver's
 * SimpleWebServer, on all interfaces and quiet, and starts it.
 */
public class NanoHTTPD extends fi.iki.elonen.SimpleWebServer {

	public NanoHTTPD(int port, File root) throws IOException {
		super(null, port, root, true);
		start();
	}
}
