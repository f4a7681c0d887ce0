package com.welratra.begintabbar;

import android.app.Application;

public class WelraTraGlobal extends Application {	
	
	private int adRotationIndex;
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
}
