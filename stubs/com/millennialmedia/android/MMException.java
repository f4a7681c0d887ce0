/* Stand-in for the error of a failed Millennial Media request. */
package com.millennialmedia.android;

public class MMException extends Exception {

	public MMException(String message) {
		super(message);
	}
}
