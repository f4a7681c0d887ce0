/*
 * Runs the web page path alone. A non-cancelable loading dialog opens, the WebView gets JavaScript
 * and DOM storage, and the page loads, with the dialog closing on full progress or a load error.
 */
package com.welratra.begintabbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.Toast;

import com.islamicworldtv.global.live.cricket.asia.R;
import com.jirbo.adcolony.ag;
import com.jirbo.adcolony.ai;

/**
 * Uses the same layout as WelraTraTab1 but always runs in web mode: the list is hidden and the
 * page comes from the application's d(). The static arrays are never filled here.
 */
public class WelraTraTab2 extends Activity implements ai{
	WebView webView;
	static String[] channelNames=null;
	static String[] channelUrls=null;
	static int[] channelStatuses=null;
	static String[] sourceLinks=null;
	static String[] sourceKeys=null;
	ListView channelList;
	private ProgressDialog loadingDialog;
	AlertDialog.Builder dialogBuilder;	
	Intent intent = null;
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		// On API levels above Gingerbread the thread policy is replaced with one that permits
		// everything.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		    StrictMode.ThreadPolicy policy = 
		            new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy); 
		}
		
		webView =(WebView) findViewById(R.id.webView1);
		channelList =(ListView) findViewById(R.id.channels_list);
		channelList.setFastScrollEnabled(true);
		channelList.setClickable(true);

			// No mode check happens here, unlike WelraTraTab1, so the list view always stays
			// hidden.
			channelList.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			loadWebChannel();
	}
	
	@Override
	protected void onResume(){
		super.onResume();	
	}
	
	private void loadWebChannel() {
		loadingDialog = ProgressDialog.show(this, "", "Loading...", true);
		// Only progress reaching 100, a load error or onDestroy dismisses this non-cancelable dialog.
		loadingDialog.setCancelable(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);		
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);			
		// The app cache cap is 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(1024*1024*8);		
		//url contains html file location or link
		webView.setWebChromeClient(new WebChromeClient() {
		   public void onProgressChanged(WebView view, int progress) {
		       // Only a report of exactly 100 closes the dialog.
		       if(progress == 100){
		           loadingDialog.dismiss();
		       }
		   }
		});

		webView.setWebViewClient(new WebViewClient() {
		   public void onReceivedError(WebView view,
		           int errorCode,String description,String failingUrl) {
		       // A failed load shows its description as a toast and closes the dialog, so the page
		       // area is usable again.
		       Toast.makeText(WelraTraTab2.this,description,Toast.LENGTH_LONG).show();
		       loadingDialog.dismiss();
		   }
		});		
		// The string from the application's d() is what gets loaded, the same call WelraTraTab1
		// makes in web mode.
		webView.loadUrl(((WelraTraGlobal) this.getApplication()).d());
	}	

	/**
	 * Both ai methods are empty, and nothing in this class calls them.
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
		// Dismissing here keeps the loading dialog from outliving the activity's window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (dialogBuilder != null)
		{
			dialogBuilder = null;
		}
	}

}
