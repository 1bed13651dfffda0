/*
 * Relaunches MainActivity in response to a broadcast, but only when the stored "Type" preference
 * is two characters long or "restart" is three characters long.
 */
package com.lansavel.riseplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

		public class BootUpReceiver extends BroadcastReceiver 
		{
			
		    @Override
		    public void onReceive(Context context, Intent intent) 
		    {
		    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			 	SharedPreferences.Editor editor = preferences.edit();
			 	String name = preferences.getString("Type", "");
			 	String restart = preferences.getString("restart", ""); //if restarted
			 	
			    // Writing "no" leaves "restart" two characters long, so only the "Type" check can
			    // pass on the next broadcast.
			    if(name.length() == 2 || restart.length() == 3)
			    {
			    	//Set restart settings so you don't have an endless loop
			    	editor.putString("restart", "no");
					editor.commit();
					
		            Intent i = new Intent(context, MainActivity.class);
		            // A receiver's context is not an activity, so a new task is required.
		            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(i);
			    }
		    }
		}
