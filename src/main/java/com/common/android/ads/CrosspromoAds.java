/*
 * Holds a phone or tablet interstitial ad unit for cross-promotion and relays its SDK callbacks to
 * a CrosspromoAdsListener. preload() and show() only log an error, so neither of them sends a
 * request. createAds() builds the PublisherInterstitialAd with a unit id chosen by device type,
 * plus an anonymous listener that updates isLoaded and reports loads, failures, clicks and
 * expansion. On close, that listener schedules isAdsShowing to clear and calls preload().
 */
package com.common.android.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class CrosspromoAds extends FullScreenAds{

	public static final String PHONE_FULL_SCREEN_KEY = "key_ph";
	public static final String TABLET_FULL_SCREEN_KEY = "key_tab";
	/**
	 * Shared instance, created lazily by getInstance and cleared by onDestroy(); getInstance calls
	 * after the first ignore their context.
	 */
	protected static CrosspromoAds instance;
	
	protected PublisherInterstitialAd adsView;
	protected CrosspromoAdsListener listener;
	protected boolean isAutoShow = false;
	protected boolean isLoaded = false;
	protected boolean isDebug = false;
	
	public static CrosspromoAds getInstance(Context context){
		if(instance == null)
			instance = new CrosspromoAds(context);
		return instance;
	}
	
	protected CrosspromoAds(Context context) {
		super(context);
	  }
	
	protected PublisherInterstitialAd createAds(){
		adsView = new PublisherInterstitialAd(context);
		// Tablets read the unit id under key_tab, other devices under key_ph.
		if(AdsTools.isTablet(context))
			adsView.setAdUnitId(AdsTools.getMetaData(context, TABLET_FULL_SCREEN_KEY));
		else
			adsView.setAdUnitId(AdsTools.getMetaData(context, PHONE_FULL_SCREEN_KEY));
		
		adsView.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				isLoaded = false;
				
				if(isDebug)
					Log.i(getClass().getName(), "JavaLog onCrosspromoDismissed.");
				
				// The Handler binds to the thread that delivers the close callback, and
				// isAdsShowing is cleared 300 ms after the close.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isAdsShowing = false;
						}
				}, 300);
				
				if(listener != null)
					listener.onCrosspromoCollapsed();
				
				// Here preload() only logs an error, so closing an ad requests no next one.
				preload();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				
				if(isDebug)
					Log.i(getClass().getName(), "JavaLog onCrosspromoFailed errcode: " + errorCode);
				
				isLoaded = false;
				
				if(listener != null){
					// Unknown error codes become UNSPECIFIED; for example, ERROR_CODE_NO_FILL maps
					// to NO_FILL.
					switch(errorCode){
					case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
						listener.onCrosspromoFailed(AdsErrorCode.NETWORK_NO_FILL);
						break;
					case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
						listener.onCrosspromoFailed(AdsErrorCode.NETWORK_INVALID_STATE);
						break;
					case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
						listener.onCrosspromoFailed(AdsErrorCode.NETWORK_TIMEOUT);
						break;
					case PublisherAdRequest.ERROR_CODE_NO_FILL:
						listener.onCrosspromoFailed(AdsErrorCode.NO_FILL);
						break;
					default:
						listener.onCrosspromoFailed(AdsErrorCode.UNSPECIFIED);
						break;
					}
				}
			}

			// Leaving the app, rather than opening the ad, is the event this class reports as a
			// click.
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				
				if(isDebug)
					Log.i(getClass().getName(), "JavaLog onCrosspromoClicked.");
				
				if(listener != null)
					listener.onCrosspromoClicked();
			}
			
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				if(listener != null)
					listener.onCrosspromoExpanded();
			}
			
			@Override
	        public void onAdLoaded() {
				super.onAdLoaded();
				if(isDebug)
					Log.i(getClass().getName(), "JavaLog onCrosspromoLoaded.");
				
				isLoaded = true;
				
				if(listener != null)
					listener.onCrosspromoLoaded();
			}
		});
		
		return adsView;
	}
	
	public void preload(){
		Log.e(getClass().getName(), "JavaLog CrosspromoAds is not supported so far!!!");
	}
	
	public boolean isPreloaded(){
		return isLoaded;
	}
	
	/**
	 * Always returns false and shows nothing, whatever isLoaded holds.
	 */
	public boolean show(){
		Log.e(getClass().getName(), "JavaLog CrosspromoAds is not supported so far!!!");
		return false;
	}
	
	public void setAutoShow(boolean isAuto){
		isAutoShow = isAuto;
	}
	
	public boolean isAutoShow(){
		return isAutoShow;
	}
	
	public void setDebugMode(boolean isDebug){
		this.isDebug = isDebug;
	}
	
	public void setAdsListener(CrosspromoAdsListener listener){
		this.listener = listener;
	}

	public void onDestroy() {
		instance = null;
	}
}
