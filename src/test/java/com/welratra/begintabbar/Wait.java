/*
 * Polls a condition for up to 10 seconds and fails the test on timeout. Before each check it runs
 * the main looper's queued work, so results posted from background threads reach their handlers.
 */
package com.welratra.begintabbar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Waits for work that runs on a background thread and then posts to the main looper. */
final class Wait {

	interface Condition {
		boolean holds();
	}

	private Wait() {
	}

	static void until(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			try {
				// The short sleep gives background threads time to progress between polls.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out");
	}
}
