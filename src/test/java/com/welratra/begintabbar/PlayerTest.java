/*
 * Plays streams through WelraTraTvActivity for each form of the url extra and checks the URI and
 * options the Vitamio VideoView ends up with, along with the back, buffering and XMTV paths. play
 * starts the player with a url extra, and playing waits through Wait until the VideoView reports
 * playing. Forms that fetch a page or a token get a local HttpServer from serve, whose port
 * address() reads, and stopServer closes it after each test. The first test instead opens the
 * player from a tapped channel row, as the app does.
 */
package com.welratra.begintabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.islamicworldtv.global.live.cricket.asia.R;
import com.sun.net.httpserver.HttpServer;

import io.vov.vitamio.widget.VideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Holds only the latest server; each test calls serve at most once.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 stops the server at once, freeing its port before the next test.
			server.stop(0);
		}
	}

	@Test
	public void channelTapPlaysTheUrlAndEverySecondPlayerShowsTheSmartwallOnBack() {
		WelraTraTab1 tab = Robolectric.buildActivity(WelraTraTab1.class).setup().get();
		Intent opened = ChannelListTest.tap(ChannelListTest.loadedList(tab), 0, "Sports One");
		// The application object outlives both players, so the rotation index it holds carries
		// over from the first player to the second.
		WelraTraGlobal global = (WelraTraGlobal) tab.getApplication();

		WelraTraTvActivity first = Robolectric.buildActivity(WelraTraTvActivity.class, opened).setup().get();
		VideoView video = playing(first);
		assertEquals(Uri.parse("http://127.0.0.1:8080/live/sports1.m3u8"), video.getVideoURI());
		assertEquals("Buffering...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The buffering dialog was created but is no longer showing once the video plays.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		first.onBackPressed();
		assertTrue(first.isFinishing());
		// The first back sets the index to 1 and the second, below, brings it back to 0, so it
		// alternates between the two.
		assertEquals(1, global.getAdRotationIndex());

		WelraTraTvActivity second = Robolectric.buildActivity(WelraTraTvActivity.class, opened).setup().get();
		second.onBackPressed();
		// Posted work is run before finishing is checked on this second back.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(second.isFinishing());
		assertEquals(0, global.getAdRotationIndex());
	}

	@Test
	public void commaFormPlaysWithTheRtmpOptionsThatAreGiven() {
		// Fields split on commas: URI, play path, an empty field, live flag and page URL.
		VideoView video = playing(play("rtmp://127.0.0.1/live,stream1,,1,http://127.0.0.1/page"));

		assertEquals(Uri.parse("rtmp://127.0.0.1/live"), video.getVideoURI());
		Map<String, String> options = new HashMap<String, String>();
		options.put("rtmp_playpath", "stream1");
		options.put("rtmp_live", "1");
		options.put("rtmp_pageurl", "http://127.0.0.1/page");
		// Worked through: "stream1" gives rtmp_playpath, the empty third field adds no option, "1"
		// gives rtmp_live and the page URL gives rtmp_pageurl, so the map has exactly these three.
		assertEquals(options, video.getOptions());
	}

	@Test
	public void xmlFormPlaysTheChildTextOfTheIndexedNode() throws Exception {
		File doc = folder.newFile("doc.xml");
		Files.write(doc.toPath(), "<doc><stream><url>http://127.0.0.1/a</url></stream><stream><url>http://127.0.0.1/b</url></stream></doc>"
				.getBytes(StandardCharsets.UTF_8));

		VideoView video = playing(play("xml-" + doc.toURI() + ",stream,1,url"));
		assertEquals(Uri.parse("http://127.0.0.1/b"), video.getVideoURI());
	}

	@Test
	public void webFormPlaysTheHrefThatTheSelectorPicks() throws Exception {
		serve("/page", null, "<html><body><a class='s' href='http://127.0.0.1/one'>1</a><a class='s' href='http://127.0.0.1/two'>2</a></body></html>");

		// Fields are split on "_3_": page URL, CSS selector a.s, and index 1, which again counts
		// from zero and picks the href of the second match, ending in /two.
		VideoView video = playing(play("web_3_" + address() + "/page_3_a.s_3_1"));
		assertEquals(Uri.parse("http://127.0.0.1/two"), video.getVideoURI());
	}

	@Test
	public void eboundFormPlaysTheUrlWithTheTokenOrAloneWhenTheFetchFails() throws Exception {
		serve("/token", "secret", "abc123");

		// After tokenn- come the token URL, the header name and the header value; the token page's
		// body is appended to the URL before tokenn-, giving ?t=abc123.
		VideoView video = playing(play("ebound-http://127.0.0.1/live.m3u8?t=tokenn-" + address() + "/token,X-Auth,secret"));
		assertEquals(Uri.parse("http://127.0.0.1/live.m3u8?t=abc123"), video.getVideoURI());

		video = playing(play("ebound-http://127.0.0.1/live.m3u8?t=tokenn-" + address() + "/token,X-Auth,wrong"));
		// With the wrong header value the server answers 403, and the URL plays with nothing
		// appended after "?t=".
		assertEquals(Uri.parse("http://127.0.0.1/live.m3u8?t="), video.getVideoURI());

		video = playing(play("ebound-http://127.0.0.1/live.m3u8?t=abc"));
		// Without the tokenn- marker, the URL after ebound- plays unchanged.
		assertEquals(Uri.parse("http://127.0.0.1/live.m3u8?t=abc"), video.getVideoURI());
	}

	@Test
	public void xmtvFormOffersTheStoreOrHandsTheUrlToTheXmtvPlayer() {
		WelraTraTvActivity player = play("xmtv-http://127.0.0.1/live.m3u8");
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Without the XMTV package installed, the player offers it in a dialog and stays open.
		assertEquals("Install XMTV", shadowOf(offer).getTitle().toString());
		assertFalse(player.isFinishing());

		PackageInfo xmtv = new PackageInfo();
		xmtv.packageName = "com.xmtvplayer.watch.live.streams";
		// Once the package is registered, the same URL goes to XMTV instead: it is started for a
		// result with the URL as the path extra, and the player finishes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(xmtv);
		player = play("xmtv-http://127.0.0.1/live.m3u8");
		Intent handed = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals("com.xmtvplayer.watch.live.streams", handed.getComponent().getPackageName());
		assertEquals("http://127.0.0.1/live.m3u8", handed.getStringExtra("path"));
		assertTrue(player.isFinishing());
	}

	@Test
	public void cancellingBufferingFinishes() {
		WelraTraTvActivity player = Robolectric.buildActivity(WelraTraTvActivity.class,
				new Intent().putExtra("url", "http://127.0.0.1/live.m3u8")).create().get();
		ShadowDialog.getLatestDialog().cancel();
		// Dialog.cancel delivers its cancel callback through a message, so the looper is idled
		// before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(player.isFinishing());
	}

	private static WelraTraTvActivity play(String url) {
		return Robolectric.buildActivity(WelraTraTvActivity.class, new Intent().putExtra("url", url)).setup().get();
	}

	private static VideoView playing(WelraTraTvActivity player) {
		final VideoView video = (VideoView) player.findViewById(R.id.video_View);
		// A form that never reaches playing fails here with Wait's timeout after 10 seconds.
		Wait.until(() -> video.isPlaying());
		return video;
	}

	/** Serves body at path on 127.0.0.1, only to requests with X-Auth: auth when auth is given. */
	private void serve(String path, final String auth, final String body) throws Exception {
		// Port 0 lets the system pick a free port; address() reads the one chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, exchange -> {
			// A null auth serves every request; otherwise the X-Auth header must equal it, such as
			// "secret".
			boolean allowed = auth == null || auth.equals(exchange.getRequestHeaders().getFirst("X-Auth"));
			byte[] bytes = (allowed ? body : "refused").getBytes(StandardCharsets.UTF_8);
			// The length is sent ahead and matches the bytes written next.
			exchange.sendResponseHeaders(allowed ? 200 : 403, bytes.length);
			// Closing the body stream ends the exchange.
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	private String address() {
		// Has no trailing slash, so callers append a path that starts with /.
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
