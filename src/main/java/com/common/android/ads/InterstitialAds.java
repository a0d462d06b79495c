/*
 * Loads and shows one full-screen Google Publisher interstitial at a time, using the ad unit id
 * stored in metadata under "Interstitial", and relays its events to an InterstitialAdsListener.
 * preload() builds a fresh ad object on the UI thread and requests an ad. The anonymous listener
 * from createAds() sets isLoaded on a successful load. When the ad closes, it clears isLoaded,
 * schedules isAdsShowing to reset and preloads the next ad. show() presents a loaded ad; if none
 * is ready, it starts a load and returns false, so callers go preload, wait for
 * onInterstitialLoaded, then show.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.common.android.ads.listener.InterstitialAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class InterstitialAds extends FullScreenAds {
	
	public static final String INTERSTITIAL_KEY = "Interstitial";
	/**
	 * Shared instance, created lazily by getInstance and cleared by onDestroy(); getInstance calls
	 * after the first ignore their context.
	 */
	protected static InterstitialAds instance;

	protected PublisherInterstitialAd adsView;
	protected InterstitialAdsListener listener;
	protected boolean isAutoShow = false;
	protected boolean isLoaded = false;
	protected boolean isDebug = false;
	
	public static InterstitialAds getInstance(Context context){
		if(instance == null)
			instance = new InterstitialAds(context);
		return instance;
	}
	
	protected InterstitialAds(Context context) {
		super(context);
	  }
	
	protected PublisherInterstitialAd createAds(){
		adsView = new PublisherInterstitialAd(context);
		adsView.setAdUnitId(AdsTools.getMetaData(context, INTERSTITIAL_KEY));
		adsView.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Cleared before the preload() below, so isPreloaded() stays false until the next
				// ad has loaded.
				isLoaded = false;
				
				if(isDebug)
					Log.i(getClass().getName(), "JavaLog onInterstitialDismissed.");
				
				Handler handler = new Handler();
				// isAdsShowing stays set for 300 ms after the close, so a show() call in that
				// window returns true without presenting anything.
				handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isAdsShowing = false;
						}
				}, 300);
				
				if(listener != null)
					listener.onInterstitiaCollapsed();
				
				preload();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				
				if(isDebug)
					Log.i(getClass().getName(), "JavaLog onInterstitialFailed errcode: " + errorCode);
				
				isLoaded = false;
				
				if(listener != null){
					switch(errorCode){
					case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
						listener.onInterstitialFailed(AdsErrorCode.NETWORK_NO_FILL);
						break;
					case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
						listener.onInterstitialFailed(AdsErrorCode.NETWORK_INVALID_STATE);
						break;
					case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
						listener.onInterstitialFailed(AdsErrorCode.NETWORK_TIMEOUT);
						break;
					case PublisherAdRequest.ERROR_CODE_NO_FILL:
						listener.onInterstitialFailed(AdsErrorCode.NO_FILL);
						break;
					default:
						listener.onInterstitialFailed(AdsErrorCode.UNSPECIFIED);
						break;
					}
				}
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				
				if(isDebug)
					Log.i(getClass().getName(), "JavaLog onInterstitialClicked.");
				
				if(listener != null)
					listener.onInterstitialClicked();
			}
			
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				if(listener != null)
					listener.onInterstitiaExpanded();
			}
			
			@Override
	        public void onAdLoaded() {
				super.onAdLoaded();
				if(isDebug)
					Log.i(getClass().getName(), "JavaLog onInterstitialLoaded.");
				
				isLoaded = true;
				
				if(listener != null)
					listener.onInterstitialLoaded();
			}
		});
		
		return adsView;
	}
	
	public void preload(){
		if(isDebug)
			Log.i(getClass().getName(), "JavaLog preload Interstitial ads.");
		
		// Reset at once, so isPreloaded() and show() treat the old ad as spent while the new
		// request is pending.
		isLoaded = false;
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
				// Each request gets a new ad object carrying a new listener, which replaces the
				// old object held in adsView.
				adsView = createAds();
				adsView.loadAd(adRequest);
			}
		});
	}
	
	public boolean isPreloaded(){
		return isLoaded;
	}
	
	public boolean show(){
		
		if(isDebug)
			Log.i(getClass().getName(), "JavaLog show Interstitial ads.== " + isLoaded);
		
		boolean result = false;
		// While isAdsShowing is set, this reports success without presenting a second ad.
		if(isAdsShowing){
			result = true;
		}else{
			
			if (adsView !=null && isLoaded) {
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Checked again on the UI thread, because the SDK's loaded state can
						// differ from isLoaded by the time the posted code runs.
						if (adsView.isLoaded()) {
							adsView.show();
						}
					}
				});
				// True means a show was posted, not that the ad has appeared.
				result = true;
			}else{
				// No ad is ready: this starts a new load and returns false, and the caller must
				// call show() again after onInterstitialLoaded.
				preload();
			}

		}
		return result;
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
	
	public void setAdsListener(InterstitialAdsListener listener){
		this.listener = listener;
	}

	/**
	 * Only drops the shared reference; adsView and its listener are left as they are.
	 */
	public void onDestroy() {
		instance = null;
	}
}
