/*
 * Starts the app from its launcher activity and checks the splash screen's three outcomes. On
 * success it stores the ad IDs and opens Home. On a failed data query it shows "Server Issue!",
 * and with no network it shows "Internet Connection Error!"; OK finishes it in both error cases.
 * goOffline and pressOk are shared with ChannelListTest, and parse.data is saved per instance and
 * restored after each test, as there.
 */
package com.welratra.begintabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final String dataFile = System.getProperty("parse.data");

	@After
	public void restoreData() {
		System.setProperty("parse.data", dataFile);
	}

	@Test
	public void launcherStoresTheAdIdsAndOpensHome() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher comes from the manifest, so the test follows whichever activity is marked
		// as launcher instead of naming the splash class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		// The splash finishes only after its background query posts back, so it is polled.
		Wait.until(() -> splash.isFinishing());
		assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		WelraTraGlobal global = (WelraTraGlobal) splash.getApplication();
		assertEquals("demo-interstitial-unit", global.getInterstitialAdId());
		assertEquals("demo-banner-unit", global.getBannerAdId());
		assertEquals("demo-reward-unit", global.getRewardAdId());
		// The rotation index is 0 after the splash has run.
		assertEquals(0, global.getAdRotationIndex());
	}

	@Test
	public void backendErrorShowsServerIssueAndOkFinishes() {
		System.setProperty("parse.data", "missing-parse-data.json");
		Activity splash = Robolectric.buildActivity(WelraTraSplashScreen.class).setup().get();

		// Awaited because the dialog appears only after the failed query posts back.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		pressOk("Server Issue!");
		assertTrue(splash.isFinishing());
	}

	@Test
	public void noNetworkShowsConnectionErrorAndOkFinishes() {
		goOffline();
		Activity splash = Robolectric.buildActivity(WelraTraSplashScreen.class).setup().get();

		// No wait here: with no network the dialog is already up when setup returns.
		pressOk("Internet Connection Error!");
		assertTrue(splash.isFinishing());
	}

	static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both calls are needed: one empties the network list and the other makes
		// getActiveNetworkInfo return null. Robolectric gives each test a fresh application, so
		// this lasts only for the current test.
		shadowOf(connectivity).clearAllNetworks();
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** Presses OK on the latest dialog, which must have this title. */
	static void pressOk(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails with a NullPointerException if no alert dialog has been shown.
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the OK click posts before the caller checks the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
