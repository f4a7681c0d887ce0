/*
 * Startup screen that sets up the ad and backend SDKs, checks for a connection, then fetches ad
 * unit ids from the "config" table before handing off to Home. Control runs from onCreate through
 * isNetworkAvailable to loadAdConfig. That method's callback stores the ids in the WelraTraGlobal
 * application object and replaces this activity with Home. Both failure paths hide the spinner and
 * show a dialog whose OK button finishes the activity, so the app does not go on without ids.
 */
package com.welratra.begintabbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.ikogznfo.legvofza225991.AdConfig;
import com.ironsource.mobilcore.MobileCore;
import com.islamicworldtv.global.live.cricket.asia.R;
import com.jirbo.adcolony.af;
import com.millennialmedia.android.MMSDK;
import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.startapp.android.publish.StartAppSDK;
import com.vungle.publisher.VunglePub;

import java.util.List;

public class WelraTraSplashScreen extends Activity {

    private ProgressBar progressBar;

    /**
     * Rows with an empty unitValue are dropped and the rest are sorted by RowNumber, so the list
     * positions depend on that order. Position 0 is read as the reward id, 1 as the banner id and
     * 3 as the interstitial id, while position 2 is read by nothing. At least four qualifying rows
     * are needed for these reads.
     */
    private void loadAdConfig(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("config");
        query.whereNotEqualTo("unitValue", "");
        query.orderByAscending("RowNumber");        
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> retrievedAdIds, ParseException e) {
                if (e == null) {
                	((WelraTraGlobal) getApplication()).setInterstitialAdId(retrievedAdIds.get(3).getString("unitValue"));
                	((WelraTraGlobal) getApplication()).setBannerAdId(retrievedAdIds.get(1).getString("unitValue"));
                	((WelraTraGlobal) getApplication()).setRewardAdId(retrievedAdIds.get(0).getString("unitValue"));
                	
                    // finish() takes the splash off the back stack, so pressing Back in Home does
                    // not come back to it.
                    Intent home = new Intent(WelraTraSplashScreen.this, Home.class);
                    startActivity(home);
                    finish();
                } else {
                    Log.d("AdUnits", "Error: " + e.getMessage());                    
                    // The spinner is hidden before the dialog, so only the error message stays on
                    // screen.
                    progressBar.setVisibility(View.GONE);
                    // The query can complete after the user has left, and this check keeps a
                    // dialog from being attached to an activity that is going away.
                    if (!isFinishing()) {
                        showServerErrorDialog();
                    }
                }
            }
        });
    }
    
    /**
     * This is the only exit from the server-error path. OK closes the splash, and there is no
     * retry.
     */
    private void showServerErrorDialog(){
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WelraTraSplashScreen.this);
		dialogBuilder.setTitle("Server Issue!");
		dialogBuilder.setMessage("Got some error from server, please try again.");
		dialogBuilder.setPositiveButton("OK",  
			new DialogInterface.OnClickListener() {	
				public void onClick(DialogInterface dialog, int which) {
					WelraTraSplashScreen.this.finish();
				}
			});			
		dialogBuilder.show();
    }
    
    /**
     * Used when no connection is found at startup. OK finishes the activity, which ends the
     * launch.
     */
    private void showNetworkErrorDialog(){
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WelraTraSplashScreen.this);
		dialogBuilder.setTitle("Internet Connection Error!");
		dialogBuilder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
		dialogBuilder.setPositiveButton("OK",  
			new DialogInterface.OnClickListener() {	
				public void onClick(DialogInterface dialog, int which) {
					WelraTraSplashScreen.this.finish();
				}
			});			
			dialogBuilder.show();
    }
    
    /**
     * Checks Wi-Fi first, then mobile, then whatever network is active, and returns true at the
     * first one that is connected. The last check covers connection types the first two do not ask
     * about.
     */
    public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
	    	return true;
	    } else {
	    	NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    	if(mobileNetwork != null && mobileNetwork.isConnected()){
	    		return true;
	    	} else {
	    		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    		if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	}   	
	    }  
	}

	/**
	 * This is the same VunglePub singleton that the list screen later uses for isAdPlayable and
	 * playAd. It is initialised in onCreate below.
	 */
	final VunglePub vunglePub = VunglePub.getInstance();	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		af.a(this, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
		
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true); 		     
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		
		// AdConfig is set up with caching on and test mode off, before any screen requests an ad.
		AdConfig.setAppId(273577);
		AdConfig.setApiKey("YOUR_ADCONFIG_API_KEY");
		AdConfig.setCachingEnabled(true);
		AdConfig.setTestMode(false);
		
		MMSDK.initialize(this); 					        				        
		
		vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
		
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);        
        
        // The screen is locked to portrait before the layout is inflated.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash_screen);
        
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Multiplying the indeterminate drawable by the colour tints the spinner orange.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFA500"), android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
        
        // Above Gingerbread, the thread policy is set to permit everything, so StrictMode does not
        // flag disk or network access on the main thread.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      StrictMode.setThreadPolicy(policy);
	    }                
		// With a connection, the config query starts and the rotation index is reset to 0. Without
		// one, the spinner is hidden and the dialog ends the app.
		if(isNetworkAvailable()){					
			loadAdConfig();
			((WelraTraGlobal) getApplication()).setAdRotationIndex(0);
		} else {
			progressBar.setVisibility(View.GONE);
			showNetworkErrorDialog();   
		}          	
    }
}
