/* Stand-in for Millennial Media's request listener, with its empty base implementation. */
package com.millennialmedia.android;

public interface RequestListener {

	void requestCompleted(MMAd ad);

	void requestFailed(MMAd ad, MMException error);

	class RequestListenerImpl implements RequestListener {

		public void requestCompleted(MMAd ad) {
		}

		public void requestFailed(MMAd ad, MMException error) {
		}
	}
}
