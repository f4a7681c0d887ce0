/*
 * Stand-in for a Millennial Media interstitial. No ad server is reachable here: fetch fails, and
 * the failure reaches, on the main thread, the listener that is set when the answer comes.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMInterstitial implements MMAd {

	private RequestListener listener;

	public MMInterstitial(Context context) {
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setApid(String apid) {
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.requestFailed(MMInterstitial.this, new MMException("no ad is available"));
				}
			}
		});
	}

	/** Nothing was fetched, so nothing shows. */
	public void display() {
	}
}
