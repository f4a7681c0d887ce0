package com.welratra.begintabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.islamicworldtv.global.live.cricket.asia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	@Test
	public void shareSendsTheStoreLinkAndBackAsksForARating() {
		ActivityController<WelraTraTabBar> controller = Robolectric.buildActivity(WelraTraTabBar.class);
		try {
			controller.create();
		} catch (NullPointerException hostLimit) {
			// the host's TabActivity gives the TabWidget no tab views: onCreate stops at the colour
		}
		WelraTraTabBar tabBar = controller.get();
		RoboMenu menu = new RoboMenu(tabBar);
		// Fills the RoboMenu so that findItem below returns the share item.
		tabBar.onCreateOptionsMenu(menu);

		tabBar.onOptionsItemSelected(menu.findItem(R.id.share));
		Intent chooser = shadowOf(tabBar).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("android?p=" + tabBar.getPackageName()));

		String store = "amzn://apps/android?p=" + tabBar.getPackageName();
		HomeTest.installStore(store);
		tabBar.onBackPressed();
		HomeTest.assertRatePrompt(tabBar, store);
	}
}
