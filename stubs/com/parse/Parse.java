/*
 * Stand-in for the Parse SDK's entry point. The hosted backend can't be reached from here: the
 * queries of this package read a local data file instead (see ParseQuery).
 */
package com.parse;

import android.content.Context;

public class Parse {

	private Parse() {
	}

	/** Nothing to connect to: the data file named by ParseQuery.DATA_FILE_PROPERTY is the backend. */
	public static void initialize(Context context, String applicationId, String clientKey) {
	}
}
