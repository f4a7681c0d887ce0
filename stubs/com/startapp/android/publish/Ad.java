/* Stand-in for a StartApp ad, as handed to an AdEventListener. */
package com.startapp.android.publish;

public interface Ad {
}
