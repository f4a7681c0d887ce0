/*
 * Plays a live stream whose URL arrives in the "url" intent extra, after rewriting that URL
 * according to a prefix it contains. onCreate picks the route: "ebound-" goes through a token
 * request, "web_3_" scrapes a link from a web page with Jsoup, "xmtv-" hands the URL to an
 * external player package, "xml-" reads it from an XML document, and anything else plays directly.
 * Every route except the external player ends in playVideo, which configures the Vitamio
 * VideoView. Each onCreate increments an ad rotation index kept in WelraTraGlobal, and
 * onBackPressed shows a smartwall ad once that index reaches 2.
 */
package com.welratra.begintabbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ikogznfo.legvofza225991.AdConfig;
import com.ikogznfo.legvofza225991.Main;
import com.islamicworldtv.global.live.cricket.asia.R;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WelraTraTvActivity extends Activity implements
		DialogInterface.OnCancelListener {
	VideoView videoView;
	/**
	 * Each instance has its own dialog. onCreate assigns it before any path that dismisses it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the raw extra first and then each rewritten form. By the time playVideo runs, it is
	 * the final stream address, optionally followed by comma-separated RTMP options.
	 */
	String streamUrl;
	private Main adManager;

	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Runs on each buffering update. When the view reports buffering while not playing, it closes
	 * the Buffering dialog if that dialog is showing and calls start; later updates in the same
	 * state call start again.
	 */
	MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

			if (videoView.isBuffering() && !videoView.isPlaying()) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				videoView.start();
			}
		}
	};
	/**
	 * nodes is filled by XmlParseTask in the background and read on the UI thread in
	 * applyXmlResult. The other fields are set in onCreate from the URL. For xml-, tagName selects
	 * elements and attributeName names the child tag whose text becomes the URL. For web_3_,
	 * attributeName is a Jsoup CSS selector. In both cases nodeIndex picks the match.
	 */
	NodeList nodes;
	String tagName;
	String attributeName;
	int nodeIndex;
	/**
	 * Written by the success callback in fetchToken, and by TokenLoadTask with the value
	 * fetchToken returns.
	 */
	String token;
	com.a.a.a.a tokenClient;

	/**
	 * Shows a yes/no dialog. Yes opens url with ACTION_VIEW, and FLAG_ACTIVITY_NEW_TASK lets it
	 * start from any Context, not only from an activity. No just closes the dialog.
	 */
	public static void showOpenLinkDialog(final Context context,
			String title, String message, final String url) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
										| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
								intent.setData(Uri.parse(url));
								context.startActivity(intent);
							}
						})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				})

				.setIcon(android.R.drawable.ic_dialog_info).show();
	}

	/**
	 * Checks for the package by looking it up. getPackageInfo throws NameNotFoundException when
	 * the package is absent, and that becomes false.
	 */
	public static boolean isXmtvInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo("com.xmtvplayer.watch.live.streams",
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static String getNodeText(String locator, Element element) {
		return element.getElementsByTagName(locator).item(0).getChildNodes()
				.item(0).getNodeValue();
	}

	/**
	 * If showing the cached smartwall throws, this falls back to a Millennial Media interstitial
	 * and then runs the normal back action, which closes the activity. When the call succeeds, the
	 * activity stays open.
	 */
	private void showSmartwallAd() {
		try {
			adManager.showCachedAd(AdConfig.AdType.smartwall);
		} catch (Exception e) {
			showInterstitialAd();
			super.onBackPressed();
		}
	}
		private void showInterstitialAd() {
		
		// requestCompleted displays the fetched interstitial. requestFailed loads a StartApp ad
		// and shows it if it arrives; a failure of that second ad is ignored.
		final MMInterstitial interstitial = new MMInterstitial(this);
		MMRequest mmRequest = new MMRequest();
		interstitial.setMMRequest(mmRequest);
		
    // Millennial Media APID
		interstitial.setApid("YOUR_MILLENNIAL_APID");
		interstitial.fetch();
		interstitial.setListener(new RequestListener.RequestListenerImpl() {
			@Override
			public void requestCompleted(MMAd ad) {
				interstitial.display();
			}
			@Override
			public void requestFailed(MMAd ad, MMException error) {
				
				// fall back to a StartApp ad
				startAppAd.loadAd(new AdEventListener() {

					@Override
					public void onReceiveAd(Ad ad) {
						startAppAd.showAd();
						
					}
					
					@Override
					public void onFailedToReceiveAd(Ad ad) {}
				});
				
				}
		});

		}
		private void playVideo(){
			Log.d("final", streamUrl);
			// Any exception during setup dismisses the Buffering dialog and finishes the activity.
			try {

				// "url,playpath,swfurl,live,pageurl" carries RTMP options
				if (streamUrl.split(",").length > 1) {
					HashMap<String, String> options = new HashMap<String, String>();
					if (!streamUrl.split(",")[1].equals("")) {
						options.put("rtmp_playpath",
								streamUrl.split(",")[1]);
					}
					if (!streamUrl.split(",")[2].equals("")) {
						options.put("rtmp_swfurl",
								streamUrl.split(",")[2]);
					}
					if (!streamUrl.split(",")[3].equals("")) {
						options.put("rtmp_live",
								streamUrl.split(",")[3]);
					}
					if (!streamUrl.split(",")[4].equals("")) {
						options.put("rtmp_pageurl",
								streamUrl.split(",")[4]);
					}
					videoView.setVideoURI(Uri.parse(streamUrl
							.split(",")[0]), options);
				} else {
					videoView.setVideoURI(Uri.parse(streamUrl));
				}
				videoView
						.setOnBufferingUpdateListener(bufferingListener);
				videoView.requestFocus();
				videoView.setVideoQuality(-16);
				// On a player error the dialog is dismissed. Returning false reports the error as
				// not handled.
				videoView
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								progressDialog.dismiss();
								return false;
							}
						});
			} catch (Exception e) {
				progressDialog.dismiss();
				Log.d("video status", "in exception" + e.toString());
				System.out.println("Video Play Error :" + e.toString());
				finish();
			}
	
		}
	
	  // The part after "tokenn-" describes a token request; the token is appended to the stream url.
	  public String fetchToken() {
			// With no "tokenn-", or nothing after it, the URL before it plays with no token. The text
			// before it becomes the base URL, and the rest is "marker,x,y": x and y go to
			// tokenClient.a, and marker goes with the request below.
			String[] tokenParts=streamUrl.split("tokenn-");
			String tokenRequest=tokenParts.length > 1 ? tokenParts[1] : "";
			streamUrl=tokenParts[0];
			if(tokenRequest!=null && !tokenRequest.equals("")){
			tokenClient= new com.a.a.a.a();
			tokenClient.a(tokenRequest.split(",")[1],tokenRequest.split(",")[2]);
			final String marker=tokenRequest.split(",")[0];
    		// The marker request is posted to the UI thread. On success the token is stored and
    		// appended to the base URL before playVideo runs. On failure the base URL plays
    		// unchanged.
    		runOnUiThread(new Runnable() { public void run() { tokenClient.a(marker, new com.a.a.a.c() { 
					@Override
					public void a(String token) { 
						Log.d("token","received"); 
						WelraTraTvActivity.this.token=token; 
						streamUrl=streamUrl+token; 
						playVideo();
						} 
					@Override
					public void a(Throwable throwable, String trans_code) { 
						Log.d("token","failed");
						playVideo();
					    } 
					}
					); 
			   } 
		  }
		  );
		 // Returns token as it is at this moment. The callback above sets it only when it runs
		 // later.
		 return token;
	 }else{playVideo();
		return"";}
	}
	 

	/**
	 * Passes url and title as extras, together with display flags, to the XMTVPlayer activity of
	 * the external package. It then finishes this activity straight away.
	 */
	public void launchXmtvPlayer(String title, String url) {
		Bundle extras = new Bundle();
		extras.putString("path", url);
		extras.putString("name", title);
		extras.putBoolean("HiddenMode", true);
		extras.putBoolean("NoExitPrompt", true);
		extras.putBoolean("HideBufferLine", true);

		Intent playerIntent = new Intent();
		playerIntent.setClassName("com.xmtvplayer.watch.live.streams",
				"org.zeipel.videoplayer.XMTVPlayer");
		playerIntent.putExtras(extras);

		startActivityForResult(playerIntent, 100);
		finish();
	}

	/**
	 * If the player package is missing, the user is offered its store page and this activity stays
	 * open without playback. Otherwise the current streamUrl is handed over with an empty title.
	 */
	public void ensureXmtvThenPlay() {
		if (!isXmtvInstalled(this)) {
			showOpenLinkDialog(
					this,
					"Install XMTV",
					"to play this stream you need XMTV player, pressing OK will redirect you to play store",
					"market://details?id=com.xmtvplayer.watch.live.streams");
		} else {
			launchXmtvPlayer("", streamUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// Stops the dialog and playback before deciding. For example, once onCreate's increments
		// bring the index to 2, it is reset to 0 and the smartwall path runs instead of the normal
		// back action.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		if (((WelraTraGlobal) getApplication()).getAdRotationIndex() >= 2) {
			((WelraTraGlobal) getApplication()).setAdRotationIndex(0);
			showSmartwallAd();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the check fails, the rest of setup is skipped and videoView and progressDialog stay
		// null. The lifecycle methods test both for null.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tv);
		((WelraTraGlobal) getApplication())
				.setAdRotationIndex(((WelraTraGlobal) getApplication())
						.getAdRotationIndex() + 1);
		adManager = new Main(this);
		adManager.startInterstitialAd(AdConfig.AdType.smartwall);
		// getExtras() must be non-null and contain "url". The Log.d call below also needs a
		// non-null value.
		streamUrl = getIntent().getExtras().getString("url");
		videoView = (VideoView) findViewById(R.id.video_View);
		Log.d("videoUrl", streamUrl);
		// Created before any route starts, so every later dismiss has a dialog to act on. Back can
		// cancel it, but touching outside it cannot.
		progressDialog = ProgressDialog.show(WelraTraTvActivity.this, "",
				"Buffering...", false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(this);

	if (streamUrl.contains("ebound-")) {
		streamUrl = streamUrl.replace("ebound-", "");
		// Only the ebound- prefix is removed here. The token marker is handled by fetchToken
		// inside the background task.
		new TokenLoadTask().execute();
	} else if (streamUrl.contains("web_3_")) {
			String[] array = streamUrl.split("_3_");
			streamUrl = array[1];
			attributeName = array[2];
			nodeIndex = Integer.parseInt(array[3]);
			new JsoupLinkTask().execute(streamUrl);
		} else if (streamUrl.contains("xmtv-")) {
			streamUrl = streamUrl.replace("xmtv-", "");
			progressDialog.dismiss();
			ensureXmtvThenPlay();
		} else if (streamUrl.contains("xmtv-")) {
			streamUrl = streamUrl.replace("xmtv-", "");
			progressDialog.dismiss();
			ensureXmtvThenPlay();
		} else if (streamUrl.contains("xml-")) {
			String[] array = streamUrl.split(",");
			streamUrl = array[0].replace("xml-", "");
			tagName = array[1];
			nodeIndex = Integer.parseInt(array[2]);
			attributeName = array[3];
			new XmlParseTask().execute(streamUrl);
		} else {
			playVideo();
		}
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView != null && videoView.isPlaying()) {
			videoView.suspend();
		}
		super.onPause();

		startAppAd.onPause();
	}

	@Override
	protected void onResume() {
		if (videoView != null) {
			videoView.resume();
		}
		super.onResume();

		startAppAd.onResume();
	}

	/**
	 * Runs fetchToken off the UI thread and stores its return value in token. The pre-execute,
	 * progress and post-execute hooks do nothing.
	 */
	private class TokenLoadTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		protected String fetchTokenInBackground(Void... params) {
			token = fetchToken();
			return token;
		}

		protected void onTokenReady(String token) {
		}

		protected void onTokenProgress(Void... values) {
		}

		@Override
		protected String doInBackground(Void... params) {
			return fetchTokenInBackground(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onTokenReady(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			onTokenProgress(values);
		}
	}

	/**
	 * Downloads and parses the XML off the UI thread into nodes, then picks the URL on the UI
	 * thread in onPostExecute.
	 */
	private class XmlParseTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void parseXmlInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// Turning off external general and parameter entities stops the parser from
				// resolving outside entity references in the downloaded document.
				try {
					documentBuilderFactory.setFeature(
							"http://xml.org/sax/features/external-general-entities", false);
					documentBuilderFactory.setFeature(
							"http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignored) {
					// not every parser supports these features
				}
				DocumentBuilder documentBuilder = documentBuilderFactory
						.newDocumentBuilder();
				Document document = documentBuilder.parse(new InputSource(url
						.openStream()));
				document.getDocumentElement().normalize();
				nodes = document.getElementsByTagName(tagName);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		protected void applyXmlResult(Void result) {
			try {
				// A nodeIndex past the end makes item return null, which makes getNodeText throw.
				// The catch still calls playVideo, with streamUrl set to a fixed string.
				Element element = (Element) nodes.item(nodeIndex);
				streamUrl = getNodeText(attributeName, element);
				playVideo();
			} catch (Exception e) {
				streamUrl = "abc";
				playVideo();
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			return parseXmlInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			applyXmlResult(result);
		}
	}

	/**
	 * Fetches the page with Jsoup off the UI thread, takes the href of match number nodeIndex for
	 * the selector, and plays it in onPostExecute.
	 */
	private class JsoupLinkTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void scrapeLinkInBackground(String... params) {
			try {
				org.jsoup.nodes.Document doc = Jsoup.connect(params[0]).get();
				Elements links = doc.select(attributeName);
				streamUrl = links.get(nodeIndex).attr("href");
			} catch (Throwable ex) {
				// Throwable is caught here, so a network error or an out-of-range nodeIndex still
				// ends with a fixed streamUrl, and playVideo runs afterwards.
				streamUrl = "abc";
				ex.printStackTrace();
			}
			return null;
		}

		protected void onLinkScraped(Void result) {
			playVideo();
		}

		@Override
		protected Void doInBackground(String... params) {
			return scrapeLinkInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onLinkScraped(result);
		}
	}

}
