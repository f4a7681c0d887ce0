/* Stand-in for an AdColony ad, as handed to an ai listener. */
package com.jirbo.adcolony;

public class ag {
}
