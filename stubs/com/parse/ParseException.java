/* Stand-in for the Parse SDK's query error: the backend (the data file) could not be read. */
package com.parse;

public class ParseException extends Exception {

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
