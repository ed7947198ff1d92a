/*
 * Full-screen activity whose entire content is a single Panel view. It keeps the screen on and
 * shows over the lock screen. The back key is routed to the panel's exit dialog, and analytics
 * sessions run between onStart and onStop.
 */
package com.melvomex.maker.popcorn;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

public class Eating extends Activity{
    Panel panel;
    Handler myHandler;
    
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
         //no title bar
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         //Always-on strategy
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
         //no notifications bar
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
         
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         
         // Window features and flags come before setContentView, since a window feature can only
         // be requested before content is added.
         panel = new Panel(this);          
         setContentView(panel);          
	}
	
	
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
	    	if (keyCode==KeyEvent.KEYCODE_BACK){

	    		try{

	    			// If the panel or dialog is not ready, the exception is ignored, yet the back
	    			// press is still consumed so the activity stays open.
	    			panel.mainExitDialog.show();
	    		}catch (Exception e){
	    		}
	    		return true;
	    	}
	    	
	    	// Other keys are reported unhandled and not passed to the superclass.
	    	return false;
	    }
	 
	 @Override
		public void onStart() {
	        // The session opens with the configured ID before HTTPS is chosen and the page view is
	        // logged.
	        FlurryAgent.onStartSession(this, Settings.FlurryID);
	        FlurryAgent.setUseHttps(true);
	        FlurryAgent.onPageView();
	        super.onStart();
	        
	    }

	    @Override
	    public void onStop() {
	        FlurryAgent.onEndSession(this);
	        super.onStop();

	    }

	    @Override
	    protected void onDestroy() {
	        // The eat sound's player is released with the screen.
	        panel.EatSound.release();
	        super.onDestroy();
	    }
}
