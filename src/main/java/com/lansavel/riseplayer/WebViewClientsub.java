/*
 * Loads every link inside the same WebView; returning true marks the load handled.
 */
package com.lansavel.riseplayer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientsub extends WebViewClient 
{
	
@Override
public boolean shouldOverrideUrlLoading(WebView wView, String url) 
	{
	   wView.loadUrl(url);
	   return true;
	}
}
