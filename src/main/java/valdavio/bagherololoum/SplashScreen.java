/*
 * Shows a full-screen, portrait-locked splash layout for a fixed delay, then opens the
 * BagherolOloum activity and finishes itself. onCreate posts SplashTast on a Handler, so it runs
 * on the thread that created the activity. onDestroy removes that callback so a splash closed
 * early does not still launch the menu.
 */
package valdavio.bagherololoum;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreen extends Activity{
	
	/**
	 * In milliseconds, as postDelayed expects, so 4000 gives a four-second splash.
	 */
	private int _splashTime = 4000;   // Splash screen delay time
   
	private Handler mHandler = new Handler();   // Handler to hold things up.  
	
	  private Runnable SplashTast = new Runnable()   // Opens the main menu once the splash delay has passed.
	  {	  	  
		            public void run()
		            {		              
		                Intent mainMenu = new Intent(SplashScreen.this, BagherolOloum.class);  
		                SplashScreen.this.startActivity(mainMenu);  
		                // Finishing removes the splash from the back stack, so Back from the main
		                // menu does not return here.
		                SplashScreen.this.finish(); 
		      
		             }	       
		 };
	 
	  
	  
	  @Override    
		public void onCreate(Bundle savedInstanceState) 
              {
                      // Remove the title Application Title
                       requestWindowFeature(Window.FEATURE_NO_TITLE);
             
                      // Make the application FullScreen
                      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 			WindowManager.LayoutParams.FLAG_FULLSCREEN);
           
             	// Window features must be requested before setContentView, which is why these
             	// steps come before the layout is set.
             	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	        super.onCreate(savedInstanceState);
	
	        setContentView(R.layout.splashscreen);           
	        
	        // The delay starts here; if the activity is destroyed before it elapses, onDestroy
	        // cancels the pending run.
	        mHandler.postDelayed(SplashTast, _splashTime);              	 	      
		}  
	  	 	 
		/**  
                 * Cancel the pending switch to the main menu   
		*/		
		private void killSplashThread()   
		{        		 
		      mHandler.removeCallbacks(SplashTast);  
		 }
		 
		 
		 @Override  
                 public void onDestroy()   
		 {
                         super.onDestroy();
                         // Cancelling here stops the delayed launch if the activity is destroyed
                         // before the delay ends.
                         killSplashThread();  
                         }  
		 
		 @Override  
                 public boolean onKeyDown(int keyCode, KeyEvent event)   
		 {  
		            // Returns false without calling the superclass, so this activity's default key
		            // handling is skipped and every key is reported as not handled.
		            return false;  
		 }
		  

}
