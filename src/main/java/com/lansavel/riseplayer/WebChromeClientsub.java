/*
 * When a page closes its window, detaches the WebView from its parent layout, then stops, clears
 * and destroys it.
 */
package com.lansavel.riseplayer;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

	public class WebChromeClientsub  extends WebChromeClient 
	{
		@Override
	    public void onCloseWindow(WebView w) 
		{
	        super.onCloseWindow(w);
	        
	        ViewGroup viewParent = (ViewGroup) w.getParent();
	        
	        // The view is removed from its parent before destroy() is called on it.
	        viewParent.removeView(w);
            viewParent.destroyDrawingCache();
	        
	        w.stopLoading();
            w.clearFormData();
            w.clearAnimation();
            w.clearHistory();
            w.destroyDrawingCache();
            w.destroy();
	    }
	}
