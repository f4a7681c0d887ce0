/* Stand-in for AdColony's ad listener: a(ag) when an ad has ended, b(ag) when it started. */
package com.jirbo.adcolony;

public interface ai {

	void a(ag ad);

	void b(ag ad);
}
