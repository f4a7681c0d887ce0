/*
 * Stand-in for the Vungle ad SDK. No ad server is reachable here, so no ad is ever playable;
 * asked to play one anyway, it tells the listeners on the main thread that none is available.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {

	private static final VunglePub INSTANCE = new VunglePub();

	private EventListener[] listeners = new EventListener[0];

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId) {
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	public boolean isAdPlayable() {
		return false;
	}

	public void playAd() {
		final EventListener[] current = listeners;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (EventListener listener : current) {
					listener.onAdUnavailable("no ad is available");
				}
			}
		});
	}
}
