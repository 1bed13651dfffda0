package com.lansavel.riseplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;

@SuppressLint({"DefaultLocale", "SetJavaScriptEnabled", "NewApi"})
public class MainActivity extends Activity 
{
	ProgressDialog progress;
	int year;
	int day;
	int month;
	public static Context con= null;
	public static File cache;
	
	public static String web;
	
	 public WebServer fileServer;
	
	 
	 public static PendingIntent intent ;

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		cache = getCacheDir();
		
		 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
		 String server = preferences.getString("myrise_url",""); //Returns server URL
		 web= preferences.getString("web", ""); //Returns web URL
		 final String disnav= preferences.getString("disnav",""); //Returns true or false based on setting
		 
		 // A length of 4 matches "true" and not "false".
		 if(disnav.length() == 4) 
		 {
			 try 
			 {  	
				 //Disable navibar function
				 Process proc = Runtime.getRuntime().exec(new String[]{"su", "-c","service call activity 42 s16 com.android.systemui"});  
				 // Blocks onCreate until the su command exits.
				 proc.waitFor();
		 	}
			 catch (Exception ex) 
			 { 
				 //if not rooted-catches device and disregards this
				 Log.d("Error", ex.toString());  
		 	} 
		 }
		 
		  // Wraps a copy of the launching intent; FLAG_UPDATE_CURRENT replaces the extras of any
		  // matching PendingIntent already held.
		  intent = PendingIntent.getActivity(this.getApplicationContext(), 0,new Intent(getIntent()), PendingIntent.FLAG_UPDATE_CURRENT);
		  
		  //Start the server thread
		  new ServerThread().start();
		  
		  // The cache directory is filled before the server is built on it.
		  new cache().cacheit(cache);
			try {
					// Serves the cache directory on port 8085. If this throws, fileServer stays null
					// and startup carries on.
					fileServer = new WebServer(8085, cache);
				}
			catch (IOException e) 
				{
					e.printStackTrace();
				}
		  
		// An empty server URL means the device is not yet configured.
		if(server.length() == 0) //if it's a yet to be determined web device launch web device
		 {
			 Intent deviceintent = new Intent(getApplicationContext(), WelcomeMenu.class); //Welcome menu set
					deviceintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					// finish() only marks the activity to close, so the welcome menu below still
					// starts.
					this.finish();
					startActivity(deviceintent);
					this.finish(); 

		 }else
		 {
			 Log.d("Log", web);
			 final Intent myIntent = new Intent(getApplicationContext(),WebviewDevice.class); //Launch the webview device
			 progress = ProgressDialog.show(this, "", "Loading Webview Components", true); //Set loading screen
			 myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			 
			 // The Handler is bound to the main thread, so run() can touch the dialog. The dialog
			 // is dismissed before the WebView device starts.
			 new Handler().postDelayed(new Runnable() // after 10 seconds load
			 	{	 		 
				 @Override
				 public void run() 
				 	{
					   progress.dismiss(); //Kill dialog
					   startActivity(myIntent); //Launch Webview Device
					   finish(); 
				    }
			 	}, 10000); 
		 }
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
}
