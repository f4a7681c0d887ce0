/*
 * Stand-in for the MobileCore ad SDK. No ad server is reachable here, so no interstitial is ever
 * ready; asked to show one anyway, it confirms at once on the main thread that none was shown.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobileCore {

	public enum LOG_TYPE {
		DEBUG, PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}

	private MobileCore() {
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	public static boolean isInterstitialReady() {
		return false;
	}

	public static void showInterstitial(Activity activity, final CallbackResponse callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NOT_READY);
			}
		});
	}
}
