/*
 * NanoHTTPD server on the given port, serving the cache directory's absolute path.
 */
package com.lansavel.riseplayer;

import java.io.File;
import java.io.IOException;

public class WebServer extends NanoHTTPD
{
	public WebServer(int port, File cache) throws IOException
	{
		super(port, new File(cache.getAbsolutePath()));
	}
}
