/*
 * Checks the Home screen: its two buttons open the two tabs, and back either finishes at once or
 * shows a rating prompt when some app handles the store link. installStore makes the shadow
 * package manager resolve a VIEW intent for a link, and assertRatePrompt then walks both buttons
 * of the latest dialog. TabBarTest reuses both helpers with its own link. The prompt appears only
 * after installStore, so the screen decides by whether the link resolves.
 */
package com.welratra.begintabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.islamicworldtv.global.live.cricket.asia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void buttonsOpenTheTabsAndBackWithoutAStoreFinishes() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();

		home.findViewById(R.id.score_btn).performClick();
		// getNextStartedActivity pops the intent, so the second check sees only what tv_btn
		// started.
		assertEquals(WelraTraTab2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.tv_btn).performClick();
		assertEquals(WelraTraTab1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.onBackPressed();
		// No store resolves the link here, so back shows no dialog and finishes straight away.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backWithAStoreAsksForARating() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		String market = "market://details?id=" + home.getPackageName();
		installStore(market);

		home.onBackPressed();
		assertRatePrompt(home, market);
	}

	/** Lets some activity handle the store link. */
	static void installStore(String link) {
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		// Any package and class names do: Robolectric records started intents and never runs the
		// activity they name.
		store.activityInfo.packageName = "store.app";
		store.activityInfo.name = "store.app.Details";
		// Registered only for ACTION_VIEW on exactly this URI; a link that differs in any part
		// still resolves to nothing.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
	}

	/** "Rate this app" opens the link and keeps the screen, "Exit" finishes it. */
	static void assertRatePrompt(Activity activity, String link) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Like this app?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work before the started intent and the finishing state are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse(link), shadowOf(activity).getNextStartedActivity().getData());
		// Rating keeps the screen open, so the same dialog's Exit button can be pressed next.
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
