/* Stand-in for the Millennial Media ad SDK's set-up: no ad server is reachable here. */
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {

	private MMSDK() {
	}

	public static void initialize(Context context) {
	}
}
