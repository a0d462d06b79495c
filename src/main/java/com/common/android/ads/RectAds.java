/*
 * A singleton that owns one Google Publisher medium-rectangle ad view and overlays it, centred at
 * 300×250 dp, on the activity's content view. preload builds the view if it is missing and
 * requests an ad on the UI thread. The SDK then calls back into this object: onAdLoaded marks it
 * loaded and, while auto-show is on, calls show before notifying the RectAdsListener. show
 * attaches the view the first time and only makes it visible after that. remove detaches the view,
 * and onDestroy destroys the view and clears the singleton.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.android.ads.listener.RectAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class RectAds extends AdListener
        implements AppEventListener{

    /**
     * Meta-data key handed to AdsTools.getMetaData to look up the ad unit id.
     */
    public static final	String			RECT_KEY = "Rect";

	protected Context					context;
	protected boolean					isLoaded;
	protected boolean					isDebug;
	protected PublisherAdView			adsView;
	protected RectAdsListener   		listener;
	protected ViewGroup					adViewContainer; //View container
	protected FrameLayout.LayoutParams	rectAdViewLayoutParams; //Layout param of rect ad
	/**
	 * Holds the shared object, and with it the first context, until onDestroy sets it back to
	 * null.
	 */
	protected static RectAds			instance; //singleton instance
	/**
	 * Defaults to true, so a finished load shows the ad unless setAutoShow(false) was called
	 * before onAdLoaded.
	 */
	private boolean                     isAutoShow = true;

	protected RectAds (Context context) {
		this.context = context;
		isDebug = false;
		isLoaded = false;
		// The context is cast to Activity, so any other Context throws ClassCastException here;
		// the ad is added over the activity's android.R.id.content layout.
		adViewContainer = ((Activity)context).findViewById(android.R.id.content);

		// Converts dp to pixels: at density 2.0 the ad box is 600×500 px, and at 1.5 it is 450×375
		// px after int truncation.
		float scaleFactor = context.getResources().getDisplayMetrics().density;
		rectAdViewLayoutParams = new FrameLayout.LayoutParams(
				(int) (300 * scaleFactor), (int) (250 * scaleFactor), Gravity.CENTER);
		initAdsView();
	}

	//初始化广告View
	protected void initAdsView() {
		adsView = new PublisherAdView(this.context);
		// Registering this object as both listeners is what routes the onAd… and onAppEvent
		// callbacks below to this class.
		adsView.setAdListener(this);
		adsView.setAppEventListener(this);
		adsView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
		String adUnitId = AdsTools.getMetaData(this.context, RECT_KEY);
		adsView.setAdUnitId(adUnitId);
	}

	/*********************************************
	 * basic function,
	 * including both initializtion and clear
	 *********************************************/

	public static RectAds getInstance(Context context) {
		// The context only matters on the first call; later calls return the existing object even
		// for another activity, until onDestroy resets it.
		if (instance == null) {
			instance = new RectAds(context);
		}
		return instance;
	}

	public void setAdsListener(RectAdsListener listener) {
		this.listener = listener;
	}

	public void preload() {
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog preload Rect ads.");
		}
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// adsView is null here only after onDestroy has cleared it.
				if (adsView == null) {
					initAdsView();
				}
				// With manual impressions disabled, the SDK records impressions itself.
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().setManualImpressionsEnabled(false).build();
				adsView.loadAd(adRequest);
			}
		});
	}

	public void show() {
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog show Rect ads.");
		}
		// A view without a parent has not been attached yet, so it is added; an attached view,
		// possibly hidden by setVisible(false), is just made visible.
		if (adsView != null && adsView.getParent() == null) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adViewContainer.addView(adsView, rectAdViewLayoutParams);
				}
			});
			// The listener is called right away, before the posted UI work runs, and only after a
			// load has succeeded; calling show before a load attaches an empty view silently.
			if (isLoaded && listener != null) {
				listener.onRectExpanded();
			}
		} else if (adsView != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adsView.setVisibility(View.VISIBLE);
				}
			});
			if (isLoaded && listener != null) {
				listener.onRectExpanded();
			}
		}
	}

	public void setAutoShow(boolean isAuto){
		isAutoShow	= isAuto;
	}
	public boolean isAutoShow() {
		return isAutoShow;
	}

	/*********************************************
	 * setting and configurations
	 *********************************************/
	@SuppressWarnings("unused")
	public void setDebugMode (boolean isDebug) {
		this.isDebug = isDebug;
	}

	public void setVisible(final boolean isVisible) {
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog set Rect Ads visible. visibiliy = " + isVisible);
		}
		// INVISIBLE keeps the view attached and taking layout space; remove is what takes it out
		// of the container.
		final int visibilityValue = (isVisible) ? View.VISIBLE : View.INVISIBLE; //VISIBLE or INVISIBLE
		if (adsView != null) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adsView.setVisibility(visibilityValue);
				}
			});
		}
	}

	public void remove() {
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog remove Rect ads.");
		}
		// onRectCollapsed fires only when the view had a parent, so calling remove twice reports
		// once.
		if (adsView != null && adsView.getParent() != null) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adViewContainer.removeView(adsView);
				}
			});
			if (listener != null) {
				listener.onRectCollapsed();
			}
		}
	}

	public void onDestroy() {
		remove();
		// The view is destroyed, so a pending load shows nothing.
		if (adsView != null) {
			adsView.destroy();
			adsView = null;
		}
		context = null;
		adViewContainer = null;
		rectAdViewLayoutParams = null;
		// Clearing the static field makes the next getInstance build a fresh object with a new
		// context and view.
		instance = null;
	}

	@Override
	public void onAppEvent(String name, String info) {
		// app events are not used
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		if (listener != null) {
			listener.onRectCollapsed();
		}
	}


	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		isLoaded = false;
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog onRectFailed errorCode = " + errorCode);
		}
		if (listener != null) {
			// Maps SDK error codes onto AdsErrorCode values; any code not listed becomes
			// UNSPECIFIED.
			switch (errorCode) {
				case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
					listener.onRectFailed(AdsErrorCode.NETWORK_NO_FILL);
					break;
				case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
					listener.onRectFailed(AdsErrorCode.NETWORK_INVALID_STATE);
					break;
				case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
					listener.onRectFailed(AdsErrorCode.NETWORK_TIMEOUT);
					break;
				case PublisherAdRequest.ERROR_CODE_NO_FILL:
					listener.onRectFailed(AdsErrorCode.NO_FILL);
					break;
				default:
					listener.onRectFailed(AdsErrorCode.UNSPECIFIED);
					break;
			}
		}
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog onRectClicked.");
		}
		if (listener != null) {
			// The SDK's opened event is reported to the listener as a click.
			listener.onRectClicked();
		}
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		isLoaded = true;
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog  onRectLoaded. auto show : " + isAutoShow);
		}
		// show runs before onRectLoaded, so by the time the listener hears of the load, its
		// expanded callback has already fired.
		if (isAutoShow) {
			this.show();
		}
		if (listener != null) {
			listener.onRectLoaded();
		}
	}
}
