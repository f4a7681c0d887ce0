/* Stand-in for the StartApp ad SDK's set-up: no ad server is reachable here, so there is nothing to set up. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	private StartAppSDK() {
	}

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
