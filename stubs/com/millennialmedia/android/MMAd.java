/* Stand-in for a Millennial Media ad, as handed to a RequestListener. */
package com.millennialmedia.android;

public interface MMAd {
}
