/* Stand-in for AdColony's set-up, under the name the app calls. No ad server is reachable here. */
package com.jirbo.adcolony;

import android.app.Activity;

public class af {

	private af() {
	}

	public static void a(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}
}
