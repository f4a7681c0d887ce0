/*
 * Channel list screen that fills a ListView from one of two sources, chosen by the "key" and
 * "link" intent extras. One source is an XML feed parsed in an AsyncTask, the other is the rows of
 * a Parse class named by link. Both paths fill the parallel static arrays, set a LabelListAdapter,
 * dismiss the loading dialog and install a click handler. A click on a promoted row opens a store
 * page. Any other click tries the aq ad, then a Vungle ad, before WelraTraTvActivity starts with
 * the row's URL, passed directly or by way of pendingVideoUrl and the Vungle listener.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WelraTraSubList extends Activity implements InterstitialAdListener, ai { 
	
	/**
	 * Each load fills these arrays side by side. The click handlers index all three by the clicked
	 * row's position, and every new load replaces them.
	 */
	static String[] channelNames = null;
	static String[] channelUrls = null;
	static int[] channelPromotions = null; 
	
	/**
	 * Holds the chosen URL between vunglePub.playAd() and the listener's onAdEnd, which opens the
	 * player with it. Because it is static, the last value set wins.
	 */
	private static String pendingVideoUrl; 	
	AlertDialog.Builder dialogBuilder;
	
	private ProgressDialog loadingDialog;
	
	/**
	 * Both come from the intent extras. loadChannels rewrites them when key selects the XML path.
	 */
	String link, key;
	/**
	 * loadChannels fills these from link and key, and the loader reads them. A null filter tag
	 * turns filtering off, and a null token leaves the URLs as they are.
	 */
	String xmlItemTag, xmlNameTag, xmlUrlTag, xmlFilterTag, xmlFilterValue, xmlToken;
	
	/**
	 * The background parse writes this and populateChannels reads it. It stays null when the first
	 * load fails.
	 */
	NodeList xmlNodes;
	ListView channelList; 
	Intent marketIntent = null;	
    private InterstitialAd interstitialAd;
    final VunglePub vunglePub = VunglePub.getInstance();
    
    /**
     * Returns the node value of the first child of the first descendant with this tag, or null
     * when the tag is absent or empty. For example, <title>Ch 1</title> gives "Ch 1". If that
     * first child is an element rather than text, the DOM node value is null.
     */
    private static String getXmlTagValue(String tagName, Element element) {
	 	Node tagNode = element.getElementsByTagName(tagName).item(0);
	 	if (tagNode == null || !tagNode.hasChildNodes()) {
	 		return null;
	 	}
		return tagNode.getChildNodes().item(0).getNodeValue();	
	}
        
    private void showNetworkErrorDialog(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WelraTraSubList.this);
		dialogBuilder.setTitle("Internet Connection Error!");
		dialogBuilder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
		dialogBuilder.setPositiveButton("OK",  
			new DialogInterface.OnClickListener() {	
				public void onClick(DialogInterface dialog, int which) {
					WelraTraSubList.this.finish();
				}
			});			
		dialogBuilder.show();
   }
  
    /**
     * doInBackground downloads and parses the feed off the main thread. onPostExecute then builds
     * the arrays and sets up the list on the main thread.
     */
    private class XmlChannelLoader extends AsyncTask<String, Void, Void> {
	  protected Void parseXmlChannels(String... args){
		  try {
			URL url = new URL(args[0]);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		    InputStream feedStream = url.openStream();
		    try {
		    	Document doc = dBuilder.parse(new InputSource(feedStream));
		    	doc.getDocumentElement().normalize();
		    	xmlNodes = doc.getElementsByTagName(xmlItemTag);
		    } finally {
		    	feedStream.close();
		    }
		  } catch (Exception e) { 	
			loadingDialog.dismiss();  
			WelraTraSubList.this.finish();  
			Log.e("Error", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return null;
	  }
	  @Override
	  protected Void doInBackground(String... args) {
		return parseXmlChannels(args);
	  }
	  @Override
	  protected void onPostExecute(Void result) {
		populateChannels(result);
	  }
	  @Override
      protected void onPreExecute(){
		super.onPreExecute();
      }	  	
	  protected void populateChannels(Void xmlResult){
			if (xmlNodes == null) {
				// loading failed and the activity is already finishing
				return;
			}
			// The arrays are sized to every item. Rejected items are stored as null and compacted
			// afterwards.
			channelNames = new String[xmlNodes.getLength()];
			channelUrls = new String[xmlNodes.getLength()];
			channelPromotions = new int[xmlNodes.getLength()];
			
			for (int i = 0; i < xmlNodes.getLength(); i++) {				
				Element itemElement = (Element) xmlNodes.item(i);
				String filterValue =null;	
				
				if(xmlFilterTag != null){
				   filterValue = getXmlTagValue(xmlFilterTag, itemElement);
				}								
					
				String itemName = getXmlTagValue(xmlNameTag, itemElement);
				String itemUrl = getXmlTagValue(xmlUrlTag, itemElement);
				// items whose filter tag holds the filter value, or that lack a name or url, are left out
				if((filterValue != null && filterValue.equals(xmlFilterValue)) || itemName == null || itemUrl == null){
					channelNames[i] = null;
					channelUrls[i] = null;
				} else{
					channelNames[i] = itemName;
					// The token is split on "tokenn-" and only its first two pieces are kept. For
					// example, "atokenn-btokenn-c" gives "ebound-" + url + "atokenn-b". A token
					// with no marker, or one that ends in the marker such as "atokenn-", is
					// appended whole, because split then leaves a single piece.
					if(xmlToken != null){	
						if(xmlToken.split("tokenn-").length > 1){
							channelUrls[i] = "ebound-" + itemUrl + xmlToken.split("tokenn-")[0] + "tokenn-" + xmlToken.split("tokenn-")[1];
						} else {
						  channelUrls[i] = "ebound-" + itemUrl + xmlToken;
						}	
					} else {
					  channelUrls[i] = itemUrl;
					}
				}
				
				// Every XML row gets promotion 0, so a click on an XML row never opens the store.
				channelPromotions[i] = 0;				
			}  	
				
		    // Names and URLs are set to null at the same indices, so both compact to the same
		    // positions and stay aligned. channelPromotions is not compacted, but all of its
		    // values are 0.
		    channelNames = removeNullEntries(channelNames);				
			channelUrls = removeNullEntries(channelUrls);	
				
			channelList.setAdapter(new LabelListAdapter(WelraTraSubList.this, channelNames));
			loadingDialog.dismiss();		
			  
			// The connection is checked again on every click, not only when the screen loads.
			channelList.setOnItemClickListener(new OnItemClickListener(){					
				public void onItemClick(AdapterView<?> parent, View v, final int position, long id) { 						
					if(isNetworkAvailable()){	
							try
							{							
							    if(channelPromotions[position] > 0){
							    	Uri marketUri = Uri.parse("market://details?id=" + channelUrls[position]);
							    	marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
							    	startActivity(marketIntent); 
							    } else {								    
									// The listener's a callback opens the player with this row's
									// URL, and b does nothing.
									aq adColonyAd =  new aq("YOUR_ADCOLONY_ZONE_ID").a(new ai() { 
										
										@Override
										public void a(ag ad) {
											Bundle bundle = new Bundle();
											bundle.putString("url", channelUrls[position]);
											
											Intent playVideo = new Intent(WelraTraSubList.this, WelraTraTvActivity.class);
											playVideo.putExtras(bundle);											
											startActivity(playVideo);
										}
										
										@Override
										public void b(ag ad) {
										}
									});
								    
								    // Order of tries: when the aq ad's a() is true, e() is called
								    // and the listener takes over. Otherwise, if a Vungle ad is
								    // playable, the URL is parked for onAdEnd. Otherwise the
								    // player starts at once.
								    if(adColonyAd.a()){								    	
								    	adColonyAd.e();
								    } else if(vunglePub.isAdPlayable()){
										pendingVideoUrl = channelUrls[position];										
										vunglePub.playAd();	
									}else{									
										Bundle bundle = new Bundle();
										bundle.putString("url", channelUrls[position]);										
										Intent playVideo = new Intent(WelraTraSubList.this, WelraTraTvActivity.class);
										playVideo.putExtras(bundle);										
										startActivity(playVideo);
									}
							    }				
							   }
							   catch(Exception ex){
										
					           }
					   } else{							
						    // Unlike showNetworkErrorDialog, OK here only closes the dialog, and
						    // the user stays on the list.
						    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WelraTraSubList.this);
							dialogBuilder.setTitle("Internet Connection Error!");
							dialogBuilder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
							dialogBuilder.setPositiveButton("OK",  
								new DialogInterface.OnClickListener() {	
									public void onClick(DialogInterface dialog, int which) {										
									}
								});
							
							dialogBuilder.show();
						} 		
			     	}
				});				
	  } 
	}
    
    /**
     * Registered in onCreate. onAdEnd opens the player with pendingVideoUrl whether or not the ad
     * was fully viewed, and the other events are ignored.
     */
    private final EventListener vungleListener = new EventListener() {
		@Override
		public void onAdEnd(boolean wasSuccessfulView) {
			Bundle bundle = new Bundle();
			bundle.putString("url", pendingVideoUrl);						
			Intent playVideo = new Intent(WelraTraSubList.this, WelraTraTvActivity.class);
			playVideo.putExtras(bundle);							
			startActivity(playVideo);
			
		}
		
		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {
		}

		@Override
		public void onAdStart() {
		}

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis,
				int videoDurationMillis) {
		}

		@Override
		public void onAdUnavailable(String reason) {
		}  
    };
  
    /**
     * The loading dialog cannot be cancelled. It closes on a successful load, on a failed XML
     * load, or on a failed Parse query.
     */
    private void loadChannels(){    	
    	loadingDialog = ProgressDialog.show(this, "", "Loading...", true);
		loadingDialog.setCancelable(false);	
		
		Log.d("game", "start");
		
		// A key such as "xml-abc" yields the token "abc" and switches key to "xml", which the next
		// check routes to the feed loader.
		if(key != null && key.contains("xml-")){
			Log.d("game", "in");
			xmlToken = key.split("xml-")[1];
			key = "xml";
		} else {
			xmlToken = null;
		}
		
		if(key != null && key.equals("xml")){			
			// link holds the feed URL, the item, name and url tag names and optionally a filter tag and value
			String[] xmlParams = link.split(",");
			// For example, "feedUrl,item,title,link" gives four parts with no filter, and six
			// parts add a filter tag and value. Exactly five parts still leaves filtering off,
			// because the check needs more than five.
			link = xmlParams[0];
		    xmlItemTag = xmlParams[1];
		    xmlNameTag = xmlParams[2];
		    xmlUrlTag = xmlParams[3];
		    
		    if(xmlParams.length > 5){
		    	xmlFilterTag = xmlParams[4];
		    	xmlFilterValue = xmlParams[5];
		    } else {
		    	xmlFilterTag = null;
		        xmlFilterValue = null;
		    }
		    
		    // The feed download runs in the background, and this method returns at once with the
		    // dialog still showing.
		    XmlChannelLoader xmlChannelLoader = new XmlChannelLoader();
			xmlChannelLoader.execute(link);	
			
		} else {
    	// Here link names the Parse class, and only rows whose key matches are kept. They are
    	// ordered by RowNumber and capped at 500.
    	ParseQuery<ParseObject> query = ParseQuery.getQuery(link);
        query.whereEqualTo("key", key);
        query.orderByAscending("RowNumber");
		query.setLimit(500);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> channelDetails, ParseException e) {
                if (e == null) {
                	Log.d("channel", "Retrieved: " + channelDetails.size() + " channels");
                	channelNames = new String[channelDetails.size()];
                	channelUrls = new String[channelDetails.size()];
                	channelPromotions = new int[channelDetails.size()];
                	
                	for(int i = 0; i < channelDetails.size(); i++){        
                		channelNames[i] = channelDetails.get(i).getString("name");
                		channelUrls[i] = channelDetails.get(i).getString("streamingUrl");
                		channelPromotions[i] = channelDetails.get(i).getNumber("promotion").intValue();
	                	Log.d("name", channelNames[i]);			
	                }
                	
                	// Unlike the XML path, no null filtering is done here, so every row returned
                	// gets a list entry.
                	channelList.setAdapter(new LabelListAdapter(WelraTraSubList.this, channelNames));
        			loadingDialog.dismiss();
        			
        			channelList.setOnItemClickListener(new OnItemClickListener(){					
						public void onItemClick(AdapterView<?> parent, View v, final int position, long id) { 						
							if(isNetworkAvailable()){	
									try
									{
									    if(channelPromotions[position] > 0){									    
									    	Uri marketUri = Uri.parse("market://details?id=" + channelUrls[position]);
									    	marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
									    	startActivity(marketIntent); 
									    } else { 
									    	aq adColonyAd =  new aq("YOUR_ADCOLONY_ZONE_ID").a(new ai(){										

												@Override
												public void a(ag ad) {
													Bundle bundle = new Bundle();
													bundle.putString("url", channelUrls[position]);													
													Intent playVideo = new Intent(WelraTraSubList.this, WelraTraTvActivity.class);
													playVideo.putExtras(bundle);													
													startActivity(playVideo);
												}

												@Override
												public void b(ag ad) {
												}
											});
									    	
									    	if(adColonyAd.a()){
									    		adColonyAd.e();
									    	} else if(vunglePub.isAdPlayable()){    										
												pendingVideoUrl = channelUrls[position];
												
												vunglePub.playAd();	
											} else{										
												Bundle bundle = new Bundle();
												bundle.putString("url", channelUrls[position]);												
												Intent playVideo = new Intent(WelraTraSubList.this, WelraTraTvActivity.class);
												playVideo.putExtras(bundle);												
												startActivity(playVideo);
											}
									    }				
									   }
									   catch(Exception ex){
												
							           }
							   } else{							
								    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WelraTraSubList.this);
									dialogBuilder.setTitle("Internet Connection Error!");
									dialogBuilder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
									dialogBuilder.setPositiveButton("OK",  
										new DialogInterface.OnClickListener() {	
											public void onClick(DialogInterface dialog, int which) {										
											}
										});
									
									dialogBuilder.show();
								} 		
					     	}
						});	
                } else {
                	// The error dialog's OK finishes the activity, so the user leaves this screen.
                	loadingDialog.dismiss();
                	if (!isFinishing()) {
                		showNetworkErrorDialog();
                	}
                	Log.d("channels", "Error: " + e.getMessage());
                }
            }
        });
		}
    }
    
    /**
     * A null id or "no" skips the interstitial. Otherwise the ad is loaded, and onAdLoaded shows
     * it once it arrives. Each call creates a new ad object in the field.
     */
    private void showInterstitialAd(){
    	String placementId = ((WelraTraGlobal) getApplication()).getInterstitialAdId();    	
    	if(placementId != null && !placementId.equals("no")){
    		interstitialAd = new InterstitialAd(this, ((WelraTraGlobal) getApplication()).getInterstitialAdId());    	    	    	
	    	interstitialAd.setAdListener(this);
	        interstitialAd.loadAd();
    	}
    }	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent must carry extras with "link" and "key". The Vungle listener is registered
        // before any load, so an ad started from a click reaches onAdEnd.
        super.onCreate(savedInstanceState);              
        
        setContentView(R.layout.list);

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      StrictMode.setThreadPolicy(policy);
	    } 
		
		vunglePub.setEventListeners(vungleListener);	
		
        Bundle extras = getIntent().getExtras();
        
        link = extras.getString("link");       
        key = extras.getString("key");
    	       
        channelList = (ListView)findViewById(R.id.channels_list);
        channelList.setFastScrollEnabled(true);
		channelList.setClickable(true);		        	
        
        if(isNetworkAvailable()){ 			        	
        	loadChannels(); 	        	
		} else {
			showNetworkErrorDialog(); 
		} 		
    }          
    
    @Override
    public void onBackPressed() {          	
	 // super.onBackPressed() finishes the activity first. The interstitial load then starts, and
	 // the ad is shown from onAdLoaded if it loads.
	 super.onBackPressed();
	 showInterstitialAd(); 
	}
    
    @Override
    protected void onResume() {
		super.onResume();		
    }	
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog that is still open when the activity is destroyed, for
		// example after a finish during loading.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (dialogBuilder != null) {
            dialogBuilder = null;
        }
	}
	
	/**
	 * The same three-step check as the splash screen: Wi-Fi, then mobile, then the active network.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
	    	return true;
	    } else {
	    	NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    	if(mobileNetwork != null && mobileNetwork.isConnected()){
	    		return true;
	    	} else {
	    		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    		if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	}   	
	    }  
	}
	
	/**
	 * Keeps the order of the entries that are not null. For example, {"A", null, "B"} becomes
	 * {"A", "B"}, and an array of all nulls becomes an empty array.
	 */
	public String[] removeNullEntries(String[] array){
		List<String> list = new ArrayList<String>();

	  	for(String s : array){
	     	if(s != null){
	        	list.add(s);
	     	}
	    }

	  return list.toArray(new String[list.size()]);
	}

	/**
	 * A failed interstitial load is ignored and is not retried.
	 */
	@Override
	public void onError(Ad ad, AdError adError) {
		
	}

	/**
	 * This callback belongs to the interstitial created in showInterstitialAd and shows that ad as
	 * soon as it loads.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	/**
	 * The activity's own ai callbacks are empty, because the click handlers pass their own
	 * anonymous ai instead.
	 */
	@Override
	public void a(ag ad) {
		
	}

	@Override
	public void b(ag ad) {
		
	}	
	
	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}	
}
