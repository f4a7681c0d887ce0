/*
 * Sets up the tab host activity. At start it shows a StartApp slider and loads an ad that is shown
 * once received, then builds the two tabs with fixed title margins, widths and background colors.
 * A back press never leaves directly: it shows a MobileCore interstitial when one is ready, then
 * the rate prompt, whose buttons open the store or finish the activity. The options menu offers a
 * share chooser whose text carries a store link built from the package name.
 */
package com.welratra.begintabbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.islamicworldtv.global.live.cricket.asia.R;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

/**
 * Hosts two tabs: WelraTraTab1 as "LiveTV" and WelraTraTab2 as "Scores". It repaints tab
 * backgrounds whenever the selection changes.
 */
public class WelraTraTabBar extends TabActivity  implements TabHost.OnTabChangeListener {
	
	TabHost tabHost;
	/**
	 * Set by showRatePrompt and read by the rate button, so the dialog's positive button relies on
	 * showRatePrompt having run first.
	 */
	Intent rateIntent = null;
	/**
	 * Created at field initialization with this activity. onResume and onPause forward to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);	
	
	//for Rate Intent
	public void showRatePrompt() {
	    // The store URI carries this app's package name.
	    Uri marketUri = Uri.parse("amzn://apps/android?p=" + getApplicationContext().getPackageName());
		rateIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		// If no installed activity can handle the store URI, the activity finishes at once without
		// a prompt.
		if(getPackageManager().queryIntentActivities(rateIntent, 0).size() > 0) { //store app exists
		   showRateDialog(this,"Like this app?","Please rate it in the store!");
		}else{
			   finish();
		}
	}

	//Dialog for rateIntent
	public void showRateDialog(Activity activity, String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// A null title leaves the dialog without one.
		if (title != null) builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Rate this app",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				// Opens the store page built in showRatePrompt.
				startActivity(rateIntent);
            }
        });
		builder.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				// Quit the app
        		finish();
            }
        });
		builder.show();
	}	
	
	@Override
    public void onBackPressed() {

		// super is never called, so every back press goes through showRatePrompt. A ready
		// interstitial is shown first, and the prompt follows its confirmation.
		if(MobileCore.isInterstitialReady()){
		MobileCore.showInterstitial(this,new CallbackResponse() {					
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {
				showRatePrompt();	
				}
		});
		}else{
			showRatePrompt();			
	    }
    }	
	
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_bar);
		// The loaded ad is shown as soon as it arrives; a failure is ignored.
		StartAppAd.showSlider(this);
		startAppAd.loadAd(new AdEventListener(){

			@Override
			public void onFailedToReceiveAd(Ad ad) {
			}

			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();
			}		
		});

        tabHost = getTabHost();
		//this implements tabchanged method
        tabHost.setOnTabChangedListener(this);
		
		// Tab for Live TV
		Intent liveTvIntent = new Intent().setClass(this, WelraTraTab1.class);
		// Each tab starts its own activity. The tags "First" and "Second" are the tabId values
		// onTabChanged receives.
		TabHost.TabSpec liveTvTab = tabHost.newTabSpec("First").setIndicator("LiveTV")
		.setContent(liveTvIntent);
		tabHost.addTab(liveTvTab);
		
		// Tab for Live Cricket Score
		Intent scoresIntent = new Intent().setClass(this, WelraTraTab2.class);
		TabHost.TabSpec scoresTab = tabHost.newTabSpec("Second").setIndicator("Scores")
		.setContent(scoresIntent);
		tabHost.addTab(scoresTab);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		// The margin here and the width below are in pixels.
		layoutParams.topMargin = 45;
		
		//this will determine tab title position and width
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
		{
			tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title).setLayoutParams(layoutParams); 
			// One layoutParams object is shared by every title, so this width of 220 lands on that
			// shared object and applies to all titles.
			tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title).getLayoutParams().width=220;
		}
		
		// Every tab starts with the unselected color, then the current one is painted with the
		// selected color.
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++){		    
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#0B173B"));
		}
		
		// This sets the widget's highlighted tab. The color on the next line follows the host's
		// current tab.
		tabHost.getTabWidget().setCurrentTab(0);
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#070B19")); //Selected Tab Color
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.action_bar_share_menu, menu);
	    return true;
	}

    /**
     * Returns true for any menu item, but only the share item acts, sending plain text with the
     * activity title as subject.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){

        case R.id.share:

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
                    String shareText = "\nEnjoy Live Sports and Other TV Channels, its FREE android app.\n\n";
                    shareText = shareText + "http://www.amazon.com/gp/mas/dl/android?p=" + getApplicationContext().getPackageName() + " \n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(shareIntent, "Share Via"));
                } catch(Exception e) {
                }
                break;
        }

        return true;

    }
 	
    @Override
    public void onResume() {
    	super.onResume();
		 startAppAd.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
		 startAppAd.onPause();
    }
    
    
    
    //onTabChanged Listener to change the color of the selected
    public void onTabChanged(String tabId) {
    	// Example: choosing "Scores" paints both tabs with the unselected color, then
    	// getCurrentTab() returns 1 and child 1 gets the selected color.
    	for(int i=0;i<tabHost.getTabWidget().getChildCount();i++){	
    	    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#0B173B"));
    	 }
    	 Log.i("tabs", "CurrentTab: "+tabHost.getCurrentTab());
    	 tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#070B19")); // Selected Tab Color
    	}

}
