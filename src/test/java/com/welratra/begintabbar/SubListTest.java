/*
 * Checks WelraTraSubList, the screen a sub-list row opens, both for a list from the data query and
 * for an XML feed named by the link and key extras. open builds the screen straight from those
 * extras, and feed writes a five-item XML file whose items exercise the filtering.
 * ChannelListTest's helpers load the rows and tap them. The back test reads the private
 * interstitialAd field by reflection.
 */
package com.welratra.begintabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SubListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void parseSubListShowsTheKeysRowsAndOpensTheStoreOrThePlayer() {
		WelraTraTab1 tab = Robolectric.buildActivity(WelraTraTab1.class).setup().get();
		// Row 2 of the channel list gives link "NewsChannels" and key "news", which
		// interstitialAfterBack reproduces through open.
		Intent opened = ChannelListTest.tap(ChannelListTest.loadedList(tab), 2, "News Channels");
		WelraTraSubList subList = Robolectric.buildActivity(WelraTraSubList.class, opened).setup().get();
		ListView list = ChannelListTest.loadedList(subList);

		// Two rows for that key: a store link first, then a stream.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("market://details?id=com.example.newsapp", ChannelListTest.tap(list, 0, "News App").getDataString());
		Intent player = ChannelListTest.tap(list, 1, "News 24");
		assertEquals(WelraTraTvActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8080/live/news24.m3u8", player.getStringExtra("url"));
	}

	@Test
	public void backAsksForTheInterstitialOnlyWhenAnIdIsStored() {
		assertNull(interstitialAfterBack("no"));
		// Both calls share one application, so the second call finds "no" still stored until it
		// sets its own ID; a non-null field shows that the ID is read when back is pressed.
		assertNotNull(interstitialAfterBack("demo-interstitial-unit"));
	}

	@Test
	public void xmlFeedLeavesOutFilteredItemsAndTheTapOpensThePlayer() throws Exception {
		// Link form: feed URI, item node, title child, link child, then a child name and the value
		// that leaves an item out; key "xml" marks a feed.
		String link = feed() + ",item,title,link,state,off";
		ListView list = ChannelListTest.loadedList(open(link, "xml"));

		// Of five items, Beta is filtered out by state off, and the untitled item and the linkless
		// Delta are dropped, leaving Alpha and Gamma, so row 1 is Gamma.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("http://127.0.0.1/c.m3u8", ChannelListTest.tap(list, 1, "Gamma").getStringExtra("url"));
	}

	@Test
	public void xmlFeedWithATokenMakesEboundUrls() throws Exception {
		String feed = feed() + ",item,title,link";
		// Port 9 is never contacted here: the token part is only copied into each row's URL.
		String token = "?t=tokenn-http://127.0.0.1:9/token,X-Auth,secret";
		ListView list = ChannelListTest.loadedList(open(feed, "xml-" + token));

		// Without a filter Beta comes back; the untitled and linkless items are still dropped,
		// leaving three rows.
		assertEquals(3, list.getAdapter().getCount());
		// Whatever follows "xml-" in the key is appended to each link, and the result gets the
		// "ebound-" prefix, the form PlayerTest resolves.
		assertEquals("ebound-http://127.0.0.1/a.m3u8" + token, ChannelListTest.tap(list, 0, "Alpha").getStringExtra("url"));
		list = ChannelListTest.loadedList(open(feed, "xml-?t=abc"));
		assertEquals("ebound-http://127.0.0.1/a.m3u8?t=abc", ChannelListTest.tap(list, 0, "Alpha").getStringExtra("url"));
	}

	@Test
	public void unreadableXmlFeedFinishes() {
		// This file under the temporary root is never created, so the feed cannot be read and the
		// screen finishes.
		WelraTraSubList subList = open(new File(folder.getRoot(), "missing.xml").toURI() + ",item,title,link", "xml");

		Wait.until(() -> subList.isFinishing());
	}

	private Object interstitialAfterBack(String interstitialId) {
		WelraTraSubList subList = open("NewsChannels", "news");
		((WelraTraGlobal) subList.getApplication()).setInterstitialAdId(interstitialId);
		subList.onBackPressed();
		// Null means back created no interstitial; renaming that field breaks this read.
		return ReflectionHelpers.getField(subList, "interstitialAd");
	}

	private static WelraTraSubList open(String link, String key) {
		Intent intent = new Intent().putExtra("link", link).putExtra("key", key);
		return Robolectric.buildActivity(WelraTraSubList.class, intent).setup().get();
	}

	private String feed() throws Exception {
		// newFile fails if the file already exists, so feed() can run only once per test;
		// xmlFeedWithATokenMakesEboundUrls keeps the URI and reuses it.
		File file = folder.newFile("feed.xml");
		Files.write(file.toPath(), ("<channels>"
				+ "<item><title>Alpha</title><link>http://127.0.0.1/a.m3u8</link><state>on</state></item>"
				+ "<item><title>Beta</title><link>http://127.0.0.1/b.m3u8</link><state>off</state></item>"
				+ "<item><link>http://127.0.0.1/e.m3u8</link><state>on</state></item>"
				+ "<item><title>Gamma</title><link>http://127.0.0.1/c.m3u8</link><state>on</state></item>"
				+ "<item><title>Delta</title></item>"
				+ "</channels>").getBytes(StandardCharsets.UTF_8));
		return file.toURI().toString();
	}
}
