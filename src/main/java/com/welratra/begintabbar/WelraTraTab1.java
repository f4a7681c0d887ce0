/*
 * Shows either a channel list or a web page, based on a flag from the application object, and
 * sends each channel tap to a store page, a sublist screen or the player activity. In list mode,
 * onCreate checks connectivity and starts a background Parse query. Its callback fills five static
 * parallel arrays indexed by list position, and only then attaches the click listener that reads
 * them. Rows with no source link go through aq first, then Vungle, then straight to the player.
 * The Vungle route passes its URL through the static pendingUrl to the shared listener's onAdEnd,
 * and onResume checks a tap counter to show a banner.
 */
package com.welratra.begintabbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ikogznfo.legvofza225991.Main;
import com.islamicworldtv.global.live.cricket.asia.R;
import com.jirbo.adcolony.ag;
import com.jirbo.adcolony.ai;
import com.jirbo.adcolony.aq;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.List;

public class WelraTraTab1 extends Activity implements ai{
	WebView webView;
	/**
	 * channelNames, channelUrls, channelStatuses, sourceLinks and sourceKeys are parallel: index i
	 * of each describes the same row, the one shown at list position i. They stay null until the
	 * first successful query.
	 */
	static String[] channelNames=null;
	static String[] channelUrls=null;
	static int[] channelStatuses=null;
	static String[] sourceLinks=null;
	static String[] sourceKeys=null;
	ListView channelList;
	private ProgressDialog loadingDialog;
	AlertDialog.Builder dialogBuilder;
	private Main bannerAdManager;	

	/**
	 * Holds the URL between vunglePub.playAd() and onAdEnd, because the shared listener gets no
	 * row position. A second play started before the first ends would overwrite it.
	 */
	private static String pendingUrl;
	Intent intent = null;
	/**
	 * Counts taps made while online; onResume resets it to 0 once it reaches 2.
	 */
	int clickCount = 0;
	final VunglePub vunglePub = VunglePub.getInstance();
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		// Built once here and used later from onResume.
		bannerAdManager = new Main(WelraTraTab1.this);		
		
		// On API levels above Gingerbread the thread policy is replaced with one that permits
		// everything.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		    StrictMode.ThreadPolicy policy = 
		            new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy); 
		}
		
		// Registered before any playAd call, so onAdEnd for plays started here reaches
		// vungleListener.
		vunglePub.setEventListeners(vungleListener);
				
		webView =(WebView) findViewById(R.id.webView1);
		channelList =(ListView) findViewById(R.id.channels_list);
		channelList.setFastScrollEnabled(true);
		channelList.setClickable(true);

		// A value of "V1" from the application's c() selects web mode. Any other value selects
		// list mode, which first needs connectivity or else shows the dialog whose OK closes this
		// activity.
		if (((WelraTraGlobal) this.getApplication()).c().equals("V1")){
			channelList.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			loadWebChannel();
		}
		else{
			webView.setVisibility(View.GONE);
			channelList.setVisibility(View.VISIBLE);
			if (isNetworkAvailable()){
				loadChannelList();
			} else{
				showNetworkErrorDialog() ;
			}		
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// show the banner after every second channel click
		if(clickCount == 2){
			clickCount = 0;
			bannerAdManager.start360BannerAd(this);
		}
	}
	
	private void loadWebChannel() {
		// The dialog is not cancelable. Only progress reaching 100, a load error or onDestroy
		// dismisses it.
		loadingDialog = ProgressDialog.show(this, "", "Loading...", true);
		loadingDialog.setCancelable(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);		
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);			
		// 1024*1024*8 is 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(1024*1024*8);		
		//url contains html file location or link
		webView.setWebChromeClient(new WebChromeClient() {
		   public void onProgressChanged(WebView view, int progress) {
		       // Progress values below 100 leave the dialog up.
		       if(progress == 100){
		           loadingDialog.dismiss();
		       }
		   }
		});

		webView.setWebViewClient(new WebViewClient() {
		   public void onReceivedError(WebView view,
		           int errorCode,String description,String failingUrl) {
		       // The error description is shown as a toast and the dialog is dismissed, so a
		       // failed load does not leave the screen blocked.
		       Toast.makeText(WelraTraTab1.this,description,Toast.LENGTH_LONG).show();
		       loadingDialog.dismiss();
		   }
		});		
		// The string from the application's d() is what the WebView loads.
		webView.loadUrl(((WelraTraGlobal) this.getApplication()).d());
	}	
	
	private void loadChannelList() {
		  loadingDialog = ProgressDialog.show(this, "", "Loading...", true);
		  loadingDialog.setCancelable(false);
		    // Asks for up to 500 "PakIndia" rows whose status is not -1, sorted by ascending
		    // "order". Results arrive on the callback below, which runs whether the query succeeds
		    // or fails.
		    ParseQuery<ParseObject> query = ParseQuery.getQuery("PakIndia");
		    query.whereNotEqualTo("status", -1);
		    query.orderByAscending("order");
		    query.setLimit(500);
		    query.findInBackground(new FindCallback<ParseObject>() {
			        public void done(List<ParseObject> channelObjects, ParseException e) {
			            if (e == null) {
			                Log.d("channel", "Retrieved: " + channelObjects.size() + " channels");
			    		    // All five arrays are replaced with new ones of the result size before
			    		    // filling, so a later load never mixes its rows with older ones.
			    		    channelNames = new String[channelObjects.size()];
			    		    channelUrls = new String[channelObjects.size()];
			    		    sourceLinks = new String[channelObjects.size()];
			    		    sourceKeys = new String[channelObjects.size()];
			    		    channelStatuses = new int[channelObjects.size()];
			                for(int i=0;i<channelObjects.size();i++){
				    		    channelNames[i] = channelObjects.get(i).getString("channel_name");
				    		    channelUrls[i] = channelObjects.get(i).getString("channel_url");
				    		    channelStatuses[i] = channelObjects.get(i).getNumber("status").intValue();
				    		    // A row without source_link gets "no" in both sourceLinks and
				    		    // sourceKeys, and this marker drives the tap routing. Example: a
				    		    // row with no source_link and status 3 stores "no" and 3 at its
				    		    // index, so a tap on it opens the store page for its channel_url.
				    		    if (channelObjects.get(i).getString("source_link") != null){
				    		    	sourceLinks[i] = channelObjects.get(i).getString("source_link");
				    		    	sourceKeys[i] = channelObjects.get(i).getString("source_key");
				    		    }
				    		    else{
				    		    	sourceLinks[i]= "no";
				    		    	sourceKeys[i]="no";
				    		    }
			                 }
			              // The click listener is attached only after the arrays are filled, so
			              // taps made before data exists do nothing.
			              channelList.setAdapter(new LabelListAdapter(WelraTraTab1.this,channelNames));
			              loadingDialog.dismiss();
						  channelList.setOnItemClickListener(
				       	  new AdapterView.OnItemClickListener(){
						  @Override
						  public void onItemClick(AdapterView<?> parent, View view, final int pos,
								long id){
							if (isNetworkAvailable()){
								// Counted only when online. An offline tap shows the alert instead
								// and leaves the count unchanged.
								clickCount ++;
								try
								{
									// "no" link with status above 0 opens a store page. "no" link
									// with status 0 or below goes through the ad chain to the
									// player. Any other link opens WelraTraSubList with that
									// link and key.
									if (sourceLinks[pos].equals("no")){	
										if (channelStatuses[pos]>0){
											// For these rows, channel_url holds the store package
											// id.
											Uri marketUri = Uri.parse("market://details?id=" + channelUrls[pos]);
											intent = new Intent(Intent.ACTION_VIEW, marketUri);
											startActivity(intent);
										}
										else{
											// pos is final so the callback can read it later. The
											// anonymous ai's a(ag) opens the player with this
											// row's URL, and its b(ag) does nothing.
											aq adColonyAd = new aq("ADCOLONY_ZONE_ID").a(new ai(){
													@Override
												public void a(ag ad){
														Bundle bundle = new Bundle();
														bundle.putString("url", channelUrls[pos]);
														Intent intent = new Intent(WelraTraTab1.this, WelraTraTvActivity.class);
														intent.putExtras(bundle);
														startActivity(intent);
												    }
						
												@Override
													public void b(ag ad){
											
											    }
										    });
						
										    // If adColonyAd.a() is false, Vungle plays when playable.
										    // Otherwise the player opens at once, so a tap always
										    // reaches the channel by one route.
										    if (adColonyAd.a()){
											    adColonyAd.e();
											    
										    }else{						   
											    if (vunglePub.isAdPlayable()) {
											    	// Set before playAd because onAdEnd reads it to open
											    	// the player.
											    	pendingUrl = channelUrls[pos];
											    	vunglePub.playAd();
												}else{											

													Bundle bundle = new Bundle();
													bundle.putString("url", channelUrls[pos]);
													Intent intent = new Intent(WelraTraTab1.this, WelraTraTvActivity.class);
													intent.putExtras(bundle);
													startActivity(intent);
						
												 }
										    }
										}
									}
									else{					
										// The sublist screen receives the row's source link and
										// key under "link" and "key".
										Bundle bundle = new Bundle();
										bundle.putString("link",sourceLinks[pos]);
										bundle.putString("key",sourceKeys[pos]);						   
										Intent intent = new Intent(WelraTraTab1.this, WelraTraSubList.class);
										intent.putExtras(bundle);
										startActivity(intent);					   
									 } 
						
								 }
								 catch (Exception e2)
								 {
						
								 }
	
								}		
							   else{
									    // Unlike showNetworkErrorDialog, OK here only closes the
									    // dialog and keeps the list open.
									    AlertDialog.Builder builder = new AlertDialog.Builder(WelraTraTab1.this);
										builder.setTitle("Internet Connection Error!")
										.setMessage("Something went wrong with your internet connection. Please check your settings and try again.")
											.setPositiveButton("OK",new DialogInterface.OnClickListener() {
										    @Override
				                            public void onClick(DialogInterface dialog, int which) {
											}
										}).show();
								   }							
							  }
							});//setlistener
			                        
			            }
			            else{
							// The loading dialog is dismissed first so it does not stay up behind
							// the error alert. The alert is skipped while finishing, so it is
							// never shown on an activity that is going away.
							loadingDialog.dismiss();	
							if (!isFinishing()) {
								showNetworkErrorDialog();
							}
			                Log.d("channels", "Error: " + e.getMessage());
			            }
			        }
			    });		
	}
	
	  /**
	   * Shared by every Vungle play started from this activity. Only onAdEnd acts: it opens the
	   * player with pendingUrl whether or not the view completed.
	   */
	  private final EventListener vungleListener = new EventListener(){    
	    	@Override    
	    	public void onAdEnd(boolean wasSuccessfulView){
	    		Bundle bundle = new Bundle();
				bundle.putString("url", pendingUrl);
				Intent intent = new Intent(WelraTraTab1.this, WelraTraTvActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
	    	}        	
	    	@Override    
	    	public void onAdStart() {
	    	}        

			@Override
			public void onVideoView(boolean isCompletedView, int watchedMillis,int videoDurationMillis) {
				
			}

			@Override
			public void onAdUnavailable(String reason) {
			}        

			@Override
			public void onAdPlayableChanged(boolean isAdPlayable) {
			}    };
			
			// check the device connectivity status
			public boolean isNetworkAvailable() {
			    // Checks Wi-Fi, then mobile, then the active network, and returns true at the
			    // first one that reports connected. It returns false when none is connected or all
			    // are null.
			    ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
			                          .getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			    if (wifiNetwork != null && wifiNetwork.isConnected()) {
			         return true;
			    }

			    NetworkInfo mobileNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			    if (mobileNetwork != null && mobileNetwork.isConnected()) {
			        return true;
			    }

			    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
			    if (activeNetwork != null && activeNetwork.isConnected()) {
			        return true;
			    }

			    return false;
			}
			
			private void showNetworkErrorDialog() {
			    // OK calls finish(), so the activity closes when the first load cannot run.
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle("Internet Connection Error!");
			    builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
			    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		        		finish();
		            }
		        });
			    builder.show();
			
			}



	/**
	 * The activity's own ai methods b and a are empty. The ad callbacks that act are on the
	 * anonymous ai in the click handler.
	 */
	@Override
	public void b(ag ad) {
		
	}



	@Override
	public void a(ag ad) {
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Dismissing here keeps the loading dialog from outliving the activity's window if it is
		// destroyed mid-load.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (dialogBuilder != null)
		{
			dialogBuilder = null;
		}
	}

}
