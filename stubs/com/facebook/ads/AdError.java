/* Stand-in for the error of a failed Facebook Audience Network ad load. */
package com.facebook.ads;

public class AdError {

	private final String errorMessage;

	/**
	 * Takes only a message, and there is no getErrorCode(), unlike the Audience Network's AdError.
	 */
	public AdError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
