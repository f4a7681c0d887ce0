/*
 * Drives the channel list screen WelraTraTab1 under Robolectric and checks what each row starts,
 * how the screen reacts when offline, and what happens when the data query fails. The rows load
 * off the main thread, so loadedList polls through Wait until the adapter is set. tap then checks
 * a row's label, clicks it, runs posted main-thread work and pops the intent it started.
 * PlayerTest and SubListTest reuse both helpers to reach their screens the way a user would.
 */
package com.welratra.begintabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.islamicworldtv.global.live.cricket.asia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

	/**
	 * JUnit makes a new instance for each test, so this holds the parse.data value from before the
	 * test ran, and restoreData puts it back after a test has pointed it at another file.
	 */
	private final String dataFile = System.getProperty("parse.data");

	@After
	public void restoreData() {
		System.setProperty("parse.data", dataFile);
	}

	@Test
	public void listShowsTheChannelsAndEachTapGoesWhereItShould() {
		ActivityController<WelraTraTab1> controller = Robolectric.buildActivity(WelraTraTab1.class).setup();
		WelraTraTab1 tab = controller.get();
		ListView list = loadedList(tab);
		// Three rows: a stream, a store link and a sub-list, tapped in that order below.
		assertEquals(3, list.getAdapter().getCount());

		assertEquals("http://127.0.0.1:8080/live/sports1.m3u8", tap(list, 0, "Sports One").getStringExtra("url"));
		// A pause and resume, as when the started screen closes, runs before clickCount is read.
		controller.pause().resume();
		assertEquals(1, tab.clickCount);

		Intent store = tap(list, 1, "Cricket Plus App");
		assertEquals("market://details?id=com.example.cricketplus", store.getDataString());
		controller.pause().resume();
		// After the store-link tap and another resume, the count is back at 0, not 2.
		assertEquals("the banner shows and the count starts again", 0, tab.clickCount);

		Intent subList = tap(list, 2, "News Channels");
		assertEquals(WelraTraSubList.class.getName(), subList.getComponent().getClassName());
		assertEquals("NewsChannels", subList.getStringExtra("link"));
		assertEquals("news", subList.getStringExtra("key"));
	}

	@Test
	public void offlineTapShowsADialogAndKeepsTheScreen() {
		WelraTraTab1 tab = Robolectric.buildActivity(WelraTraTab1.class).setup().get();
		ListView list = loadedList(tab);
		StartTest.goOffline();

		// A null view is passed, so this also checks that the offline path does not read the
		// clicked view.
		list.performItemClick(null, 0, 0);
		StartTest.pressOk("Internet Connection Error!");
		assertFalse(tab.isFinishing());
		// Offline taps are not counted: after OK the screen stays and clickCount is still 0.
		assertEquals(0, tab.clickCount);
	}

	@Test
	public void queryErrorShowsADialogAndOkFinishes() {
		// Pointing parse.data at missing-parse-data.json makes the channel query end in the error
		// dialog awaited below; restoreData undoes it.
		System.setProperty("parse.data", "missing-parse-data.json");
		WelraTraTab1 tab = Robolectric.buildActivity(WelraTraTab1.class).setup().get();

		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		StartTest.pressOk("Internet Connection Error!");
		assertTrue(tab.isFinishing());
	}

	static ListView loadedList(Activity activity) {
		final ListView list = (ListView) activity.findViewById(R.id.channels_list);
		// Polled because the adapter is set only after the load finishes on another thread and
		// posts back.
		Wait.until(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps the row, which must show this label, and returns what it started. */
	static Intent tap(ListView list, int position, String label) {
		// getView with no recycled view builds a fresh row for the position, so the label check
		// does not depend on which rows the ListView has laid out.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(label, ((TextView) row.findViewById(R.id.label)).getText().toString());
		list.performItemClick(row, position, position);
		// The click handler may post work, such as starting the activity; idling runs it before
		// the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each tap sees only what it
		// started; it gives null when nothing was started.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}
}
