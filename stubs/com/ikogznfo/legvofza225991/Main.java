/*
 * Stand-in for the AirPush ad SDK's banner and interstitial, under the names the app calls. No ad
 * server is reachable here, so nothing is ever cached: showCachedAd throws.
 */
package com.ikogznfo.legvofza225991;

import android.app.Activity;
import android.content.Context;

public class Main {

	public Main(Context context) {
	}

	public void start360BannerAd(Activity activity) {
	}

	/** Would cache an ad of this type: none can be had. */
	public void startInterstitialAd(AdConfig.AdType type) {
	}

	public void showCachedAd(AdConfig.AdType type) {
		throw new IllegalStateException("no " + type + " ad is cached");
	}
}
