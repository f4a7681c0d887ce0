/* Stand-in for the response handler of the HTTP client com.a.a.a.a, under the names the app calls. */
package com.a.a.a;

public abstract class c {

	/** The request succeeded with this body. */
	public abstract void a(String body);

	/** The request failed; the body is the error response's, or null. */
	public abstract void a(Throwable error, String body);
}
