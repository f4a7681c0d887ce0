/*
 * Stand-in for a Facebook Audience Network interstitial. No ad server is reachable here: a load
 * fails, and the error reaches the listener on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private InterstitialAdListener listener;

	/**
	 * Both arguments are ignored here; the Audience Network class requests ads for this placement
	 * ID.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onError(InterstitialAd.this, new AdError("no ad is available"));
				}
			}
		});
	}

	/** Nothing was loaded, so nothing shows. */
	public void show() {
	}
}
