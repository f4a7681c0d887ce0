/* Stand-in for a Millennial Media ad request's targeting: it carries nothing here. */
package com.millennialmedia.android;

public class MMRequest {
}
