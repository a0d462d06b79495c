/*
 * Places one lazily created Google Publisher banner ad view over the host activity's content root
 * and reports its lifecycle to a BannerAdsListener. preload() builds a request and loads it on the
 * UI thread. This object is also the SDK's ad listener: onAdLoaded marks the banner loaded, calls
 * show() if auto show is on, and then notifies the listener. show(), setVisible(), remove() and
 * both setLayout() overloads post their view changes to the UI thread, while the listener
 * callbacks from show() and remove() fire at once on the caller's thread. The context passed to
 * the first getInstance call must be an Activity, and onDestroy() clears the shared instance.
 */
package com.common.android.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.android.ads.listener.BannerAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

@SuppressLint("InlinedApi")
public class BannerAds extends AdListener implements AppEventListener {

	public static final String BANNER_KEY = "Banner";
	/**
	 * Position codes 160 to 168 for setLayout(int); each maps to one of nine gravity combinations,
	 * and any other value leaves the current gravity unchanged.
	 */
	public static final class LAYOUT_TYPE {
		public static final int kLayoutTopLeft = 160;
		public static final int kLayoutTopCenter = 161;
		public static final int kLayoutTopRight = 162;
		public static final int kLayoutCenterLeft = 163;
		public static final int kLayoutCenter = 164;
		public static final int kLayoutCenterRight = 165;
		public static final int kLayoutBottomLeft = 166;
		public static final int kLayoutBottomCenter = 167;
		public static final int kLayoutBottomRight = 168;
	}
	
	/**
	 * Single shared instance, set by the first getInstance call and cleared only in onDestroy().
	 */
	protected static BannerAds instance;

	/**
	 * Set true by onAdLoaded and false by onAdFailedToLoad; show() fires onBannerExpanded only
	 * while this is true.
	 */
	protected boolean isBannerLoaded = false;
	protected BannerAdsListener listener;
	private boolean isAutoShow = false;
	protected boolean isDebug;
	
	protected PublisherAdView banner;
	protected ViewGroup adViewContainer;
	/**
	 * Applied by show() when it attaches the banner, and changed in place by setLayout(int).
	 */
	protected FrameLayout.LayoutParams bannerAdViewLayoutParams;
	protected Context context;
	
	/**
	 * Lazy, unsynchronized creation: the context argument is used only on the first call, and
	 * later calls return the same object whatever context they pass.
	 */
	public static BannerAds getInstance(Context context){
		if(instance == null)
			instance = new BannerAds(context);
		return instance;
	}
	
	protected BannerAds(Context context){
		this.context = context;
		isDebug = false;
		// The cast throws ClassCastException unless the context is an Activity;
		// android.R.id.content is the activity's content root, and show() adds the banner there.
		adViewContainer = ((Activity) context).findViewById(android.R.id.content);      
		bannerAdViewLayoutParams =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
		initBannerView();
	}
	

	//View init ---
	protected void initBannerView(){
		
		banner = new PublisherAdView(context);
		banner.setAdListener(this);
		banner.setAppEventListener(this);
		// Tablets get the LEADERBOARD size (728x90 dp) and other devices the standard BANNER size
		// (320x50 dp).
		if(AdsTools.isTablet(context)){
			banner.setAdSizes(AdSize.LEADERBOARD);
		}else{
			banner.setAdSizes(AdSize.BANNER);
		}
		String adsID = AdsTools.getMetaData(context, BANNER_KEY);
		banner.setAdUnitId(adsID);
	}
	
	public void setAdsListener(BannerAdsListener listener){
		this.listener = listener;
	}
	
	public void preload(){
		if(isDebug)
			Log.i(getClass().getName(), "JavaLog preload Banner Ads.");
		
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Rebuilds the view if onDestroy() has nulled it.
				if(banner == null){
					initBannerView();
				}
				// Because manual impressions are disabled, the SDK counts the impression itself
				// when the ad renders.
				PublisherAdRequest request = new PublisherAdRequest.Builder().setManualImpressionsEnabled(false).build();
				banner.loadAd(request);
			}
		});
		
	}
	
	public void show(){
		if(isDebug)
			Log.i(getClass().getName(), "JavaLog show Banner Ads.");
		
		// A banner with no parent is attached using the stored layout params; a banner that is
		// already attached is only made visible again.
		if(banner != null && banner.getParent() == null){
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					banner.setLayoutParams(bannerAdViewLayoutParams);
					adViewContainer.addView(banner);
					banner.setVisibility(View.VISIBLE);
				}
			});
			// This runs at once on the calling thread, so the listener can hear of expansion
			// before the posted addView has run.
			if(isBannerLoaded && listener != null)
				listener.onBannerExpanded();
		}else if(banner != null){
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					banner.setVisibility(View.VISIBLE);
				}
			});
			if(isBannerLoaded && listener != null)
				listener.onBannerExpanded();
		}
	}
	
	public void setAutoShow(boolean isAuto){
		isAutoShow = isAuto;
	}
	
	public void setDebugMode(boolean isDebug){
		this.isDebug = isDebug;
	}
	
	public boolean isAutoShow(){
		return isAutoShow;
	}

	public void setVisible(boolean isVisible){
		if(isDebug)
			Log.i(getClass().getName(), "JavaLog set Banner Ads visible. visibiliy = " + isVisible);
		
		final int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
		
		if(banner != null){
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					banner.setVisibility(visibility);
				}
			});
		}
	}
	
	public void remove(){

		if(isDebug)
			Log.i(getClass().getName(), "JavaLog remove Banner Ads.");
			
		// Acts only when the banner has a parent; the listener hears of the collapse at once,
		// while the removal itself runs later on the UI thread.
		if(banner != null && banner.getParent() != null){
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					adViewContainer.removeView(banner);
				}
			});

			if(listener != null)
				listener.onBannerCollapsed();
		}
	}
	
	public void setLayout(int x, int y){
		// Example: x = 10, y = 20 gives left and top margins of 10 and 20; no gravity is set, so
		// FrameLayout lays the view out from its top-left corner and the banner sits at that
		// offset.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		margin.setMargins(x, y, x + margin.width, y + margin.height);
		// These params are not stored in bannerAdViewLayoutParams, so a later setLayout(int), or
		// show() on a detached banner, replaces them.
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				banner.setLayoutParams(layoutParams);
			}
		});
	}
	
	
	public void setLayout(int type){
		// If onDestroy() has nulled the params, they are recreated with bottom gravity, and the
		// switch below then overrides that gravity.
		if(bannerAdViewLayoutParams == null)
			bannerAdViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			
		// Example: kLayoutTopRight (162) sets TOP | END, which pins the banner to the top edge on
		// the layout-direction end side.
		switch (type) {
		case LAYOUT_TYPE.kLayoutTopLeft:
			bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.START;
			break;
		case LAYOUT_TYPE.kLayoutTopCenter:
			bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case LAYOUT_TYPE.kLayoutTopRight:
			bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.END;
			break;
		case LAYOUT_TYPE.kLayoutCenterLeft:
			bannerAdViewLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
			break;
		case LAYOUT_TYPE.kLayoutCenter:
			bannerAdViewLayoutParams.gravity = Gravity.CENTER;
			break;
		case LAYOUT_TYPE.kLayoutCenterRight:
			bannerAdViewLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
			break;
		case LAYOUT_TYPE.kLayoutBottomLeft:
			bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
			break;
		case LAYOUT_TYPE.kLayoutBottomCenter:
			bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		case LAYOUT_TYPE.kLayoutBottomRight:
			bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
			break;
		}
		

		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				banner.setLayoutParams(bannerAdViewLayoutParams);
			}
		});
	}
	

	/**
	 * Destroys the ad view, so a pending load shows nothing, and nulls the singleton reference so
	 * getInstance creates a new instance next time.
	 */
	public void onDestroy() {
		// If the banner is attached, remove() posts its detachment and fires onBannerCollapsed
		// before the view is destroyed below.
		remove();
		if(banner != null){
			banner.destroy();
			banner = null;
		}
		context = null;
		adViewContainer = null;
		bannerAdViewLayoutParams = null;
		instance = null;
	}


	@Override
	public void onAppEvent(String name, String info) {

	}
	
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		if(listener != null)
			listener.onBannerCollapsed();
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		isBannerLoaded = false;
		
		if(isDebug)
			Log.i(getClass().getName(), "JavaLog onBannerFailed errorCode = " + errorCode);
		
		if(listener != null){
			// Maps SDK error codes to AdsErrorCode values; for example, ERROR_CODE_NETWORK_ERROR
			// becomes NETWORK_TIMEOUT, and any code not listed becomes UNSPECIFIED.
			switch(errorCode){
			case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
				listener.onBannerFailed(AdsErrorCode.NETWORK_NO_FILL);
				break;
			case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
				listener.onBannerFailed(AdsErrorCode.NETWORK_INVALID_STATE);
				break;
			case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
				listener.onBannerFailed(AdsErrorCode.NETWORK_TIMEOUT);
				break;
			case PublisherAdRequest.ERROR_CODE_NO_FILL:
				listener.onBannerFailed(AdsErrorCode.NO_FILL);
				break;
			default:
				listener.onBannerFailed(AdsErrorCode.UNSPECIFIED);
				break;
			}
		}
	}
	
	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}
	
	/**
	 * Opening the ad overlay is the only event this class reports as a click.
	 */
	@Override
	public void onAdOpened() {
		super.onAdOpened();
		if(isDebug)
			Log.i(getClass().getName(), "JavaLog onBannerClicked.");
		
		if(listener != null)
			listener.onBannerClicked();
		
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		isBannerLoaded = true;
		
		if(isDebug)
			Log.i(getClass().getName(), "JavaLog  onBannerLoaded. auto show : " + isAutoShow);
		
		// With auto show on, each successful load attaches or reveals the banner before the
		// listener hears of the load.
		if(isAutoShow)
			show();
		
		if(listener != null)
			listener.onBannerLoaded();
	}
}
