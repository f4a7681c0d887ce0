/* Stand-in for the AirPush ad SDK's settings, under the names the app calls. No ad server is reachable here. */
package com.ikogznfo.legvofza225991;

public class AdConfig {

	public enum AdType {
		smartwall
	}

	private AdConfig() {
	}

	/**
	 * These setters discard their values, which the AirPush SDK keeps for its ad requests.
	 */
	public static void setAppId(int appId) {
	}

	public static void setApiKey(String apiKey) {
	}

	public static void setCachingEnabled(boolean cachingEnabled) {
	}

	public static void setTestMode(boolean testMode) {
	}
}
