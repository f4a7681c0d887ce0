/*
 * Application object that holds process-wide ad state. The splash screen writes the three ad unit
 * ids and resets the rotation index here, and other screens read them back through the getters. It
 * also exposes two string resources through c() and d().
 */
package com.welratra.begintabbar;

import android.app.Application;

import com.islamicworldtv.global.live.cricket.asia.R;

public class WelraTraGlobal extends Application {	
	
	/**
	 * The splash screen resets this to 0 on each launch that has a connection.
	 */
	private int adRotationIndex;
	/**
	 * The list screen reads this to decide on an interstitial: null or the literal "no" means none
	 * is loaded.
	 */
	private String interstitialAdId;
	private String bannerAdId;
	private String rewardAdId;
	
	public int getAdRotationIndex() {
		return adRotationIndex;
	}	
	
	public void setAdRotationIndex(int adRotationIndex) {
		this.adRotationIndex = adRotationIndex;
	}
	
	public void setInterstitialAdId(String interstitialAdId) {
		this.interstitialAdId = interstitialAdId;
	}	
	
	public String getInterstitialAdId(){
		return interstitialAdId;
	}
	
	public void setBannerAdId(String bannerAdId) {
		this.bannerAdId = bannerAdId;
	}	
	
	public String getBannerAdId(){
		return bannerAdId;
	}
	
	public void setRewardAdId(String rewardAdId) {
		this.rewardAdId = rewardAdId;
	}	
	
	public String getRewardAdId(){
		return rewardAdId;
	}
	
	/** The display mode: "V1" shows the web page on the Live TV screen instead of the channel list. */
	public String c() {
		return getString(R.string.display_mode);
	}
	
	/** The address of the web page that the Scores screen shows. */
	public String d() {
		return getString(R.string.web_page_url);
	}
}
