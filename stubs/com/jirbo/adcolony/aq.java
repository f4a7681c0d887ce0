/*
 * Stand-in for an AdColony video ad of one zone. No ad server is reachable here, so the ad is
 * never ready; shown anyway, it ends at once on the main thread without playing.
 */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class aq extends ag {

	private ai listener;

	public aq(String zoneId) {
	}

	/** Sets the listener. */
	public aq a(ai listener) {
		this.listener = listener;
		return this;
	}

	/** Whether the ad is ready to show. */
	public boolean a() {
		return false;
	}

	/** Shows the ad. */
	public void e() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.a(aq.this);
				}
			}
		});
	}
}
