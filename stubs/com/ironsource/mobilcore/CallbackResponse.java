/* Stand-in for MobileCore's callback after an interstitial. */
package com.ironsource.mobilcore;

public interface CallbackResponse {

	enum TYPE {
		INTERSTITIAL_NOT_READY
	}

	void onConfirmation(TYPE type);
}
