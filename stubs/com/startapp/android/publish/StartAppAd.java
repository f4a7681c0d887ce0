/*
 * Stand-in for StartApp's interstitial and slider. No ad server is reachable here, so no ad ever
 * loads: loadAd reports the failure to its listener on the main thread, as the SDK does.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd implements Ad {

	public StartAppAd(Context context) {
	}

	/** The slider needs a loaded ad: there is none. */
	public static void showSlider(Activity activity) {
	}

	public void loadAd(final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onFailedToReceiveAd(StartAppAd.this);
			}
		});
	}

	/** Nothing was loaded, so nothing shows. */
	public void showAd() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
