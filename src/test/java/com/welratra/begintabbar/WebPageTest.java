/*
 * Checks the two screens that show a web page: WelraTraTab2, opened from Home's score button, and
 * WelraTraTab1 when the application's c() returns "V1". Both load the URL that the application's
 * d() returns. Robolectric's WebView loads nothing, so Tab2's loading dialog and error toast are
 * driven by calling the page's chrome and view clients directly.
 */
package com.welratra.begintabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.islamicworldtv.global.live.cricket.asia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	/** The application with the display mode set to the web page. */
	public static class WebModeApp extends WelraTraGlobal {
		/**
		 * Returning "V1" is what makes WelraTraTab1 hide its channel list and show the web page in
		 * liveTvShowsThePageInWebMode.
		 */
		@Override
		public String c() {
			return "V1";
		}
	}

	@Test
	public void scoresLoadsThePageAndClosesLoadingOrShowsTheError() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.score_btn).performClick();
		Intent scores = shadowOf(home).getNextStartedActivity();
		WelraTraTab2 tab = Robolectric.buildActivity(WelraTraTab2.class, scores).setup().get();

		WebView page = (WebView) tab.findViewById(R.id.webView1);
		// The page loads whatever d() returns on the application.
		assertEquals(((WelraTraGlobal) tab.getApplication()).d(), shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		assertTrue(page.getSettings().getDomStorageEnabled());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		// Progress 100 is what dismisses the loading dialog.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertFalse(loading.isShowing());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the description passed in is the text the toast
		// shows.
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host not found", "http://127.0.0.1/");
		assertEquals("host not found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(application = WebModeApp.class)
	public void liveTvShowsThePageInWebMode() {
		WelraTraTab1 tab = Robolectric.buildActivity(WelraTraTab1.class).setup().get();

		WebView page = (WebView) tab.findViewById(R.id.webView1);
		assertEquals(View.VISIBLE, page.getVisibility());
		// In web mode the list is GONE while the page is VISIBLE.
		assertEquals(View.GONE, tab.findViewById(R.id.channels_list).getVisibility());
		assertEquals(((WelraTraGlobal) tab.getApplication()).d(), shadowOf(page).getLastLoadedUrl());
	}
}
