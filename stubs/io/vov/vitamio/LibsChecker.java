/* Stand-in for Vitamio's check of its native decoder libraries: this stand-in has none to unpack. */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	private LibsChecker() {
	}

	public static boolean checkVitamioLibs(Activity activity) {
		// Always true, so the caller goes on at once, while Vitamio's check returns false as it
		// starts unpacking its libraries.
		return true;
	}
}
