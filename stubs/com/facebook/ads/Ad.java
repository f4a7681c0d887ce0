/* Stand-in for a Facebook Audience Network ad, as handed to its listener. */
package com.facebook.ads;

/**
 * Empty here, while the Audience Network's Ad declares methods such as destroy().
 */
public interface Ad {
}
