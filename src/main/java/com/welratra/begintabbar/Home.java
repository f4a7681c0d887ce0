/*
 * Shows the home screen with two buttons that open WelraTraTab2 and WelraTraTab1, and shows
 * StartApp ads when it is created. Pressing back shows a MobileCore interstitial if one is ready
 * and then runs rateApp; otherwise it runs rateApp straight away. rateApp builds a store intent
 * and keeps it in rateIntent, and the positive button of showRateDialog starts that stored intent,
 * so rateApp must run before the dialog is used. The activity finishes when no app can handle the
 * intent or when the user picks Exit.
 */
package com.welratra.begintabbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.islamicworldtv.global.live.cricket.asia.R;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.util.List;

public class Home extends Activity {
	
	/**
	 * Set by rateApp and read later by the dialog's positive button. It stays null until rateApp
	 * has run.
	 */
	Intent rateIntent = null;
	/**
	 * Bound to this activity. onPause and onResume pass the lifecycle on to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	

	public void rateApp() {
		Uri uri = Uri.parse("market://details?id="
				+ getApplicationContext().getPackageName());
		rateIntent = new Intent(Intent.ACTION_VIEW, uri);

		PackageManager pm = getPackageManager();
		// Asks the package manager which activities can open the market URI. With no match, for
		// example when no store app is installed, the dialog is skipped and the activity simply
		// finishes.
		List<ResolveInfo> activities = pm.queryIntentActivities(rateIntent, 0);
		if (activities.size() > 0) {
			showRateDialog(Home.this, "Like this app?",
					"Please rate it in the store!");
		} else {
			finish();
		}

	}

	public void showRateDialog(final Activity activity, String title,
			CharSequence message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		if (title != null)
			alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("Rate this app",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(rateIntent);
					}
				});
		alertDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		
		// Back never closes the screen directly. Closing happens only through finish in rateApp or
		// through the Exit button. When an interstitial is ready, rateApp waits for its
		// confirmation callback, whatever type that callback reports.
		if (MobileCore.isInterstitialReady()) {
			MobileCore.showInterstitial(Home.this,
					new CallbackResponse() {
						@Override
						public void onConfirmation(
								CallbackResponse.TYPE type) {
							rateApp();
						}
					});
		} else {
			rateApp();
		}

	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		StartAppAd.showSlider(this);
        // The full-screen ad is shown as soon as it loads, and a failed load is ignored.
        startAppAd.loadAd(new AdEventListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();
				
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {}
		});
        
		((Button) findViewById(R.id.score_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Home.this,
								WelraTraTab2.class);
						startActivity(intent);
					}
				});

		((Button) findViewById(R.id.tv_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Home.this,
								WelraTraTab1.class);
						startActivity(intent);
					}
				});
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

}
