/*
 * Holds one static Timer that sets ServerThread.REBOOT to true after ServerThread.getRestartTime()
 * elapses; restartIfTimeChanged cancels any pending timer before scheduling a fresh countdown.
 */
package com.lansavel.riseplayer;

import java.util.Timer;
import java.util.TimerTask;

		public class RestartTimer 
		{
			private static Timer timer = null;
			
			   public static void restartIfTimeChanged()
			   {
			      stopitnow();
			      startitup();
			   }
			    
			    public static void startitup() 
			    {
			    	timer = new Timer();
			    	timer.schedule(new OnTimerTask(), ServerThread.getRestartTime());
			    }
			   
			    public static void stopitnow()
			    {
			          	if(timer !=null){
			            timer.cancel();
			            timer = null;
			      }
			    }
			    
			    static class OnTimerTask extends TimerTask 
			    {
			    	
			        @Override
			        public void run() 
			        {
			        	// The task only raises the flag; acting on it is left to ServerThread.
			        	ServerThread.REBOOT = true;
			        }
			    }
		}
