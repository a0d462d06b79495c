/*
 * A singleton that wraps SponsorPay Brand Engage rewarded video for the ads layer. The constructor
 * starts SponsorPay with an app id and security token read from meta-data. preload asks SponsorPay
 * for an offer; when one is available, its intent is stored and the object is marked loaded, and
 * when none is, the request is retried after 5 seconds up to a cap. show launches
 * RewardedIntentActivity, which fetches the stored intent through getAdsIntent and plays it. The
 * currency callbacks then report the reward or a failure to the listener, clear the intent and
 * loaded state, and reset the inherited isAdsShowing flag after 300 ms.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.common.android.ads.listener.RewardedAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.mbe.SPBrandEngageClient;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class RewardedAds extends FullScreenAds
	implements SPBrandEngageRequestListener, SPCurrencyServerListener {

	/**
	 * Meta-data keys that AdsTools.getMetaData uses to look up the SponsorPay app id and security
	 * token.
	 */
	protected static final String		REWARD_APP_ID	    = "Reward_APPID";
	protected static final String		REWARD_SECURITY_TOKEN   = "Reward_SecurityToken";
	protected		 RewardedAdsListener listener;

	protected static final int MAX_REQUEST_TIMES		=	25;
	/**
	 * Only ever incremented in this class, so the MAX_REQUEST_TIMES retries are shared across
	 * every load made by this object.
	 */
	protected int                 request_times;
	protected boolean             isAutoShow;
	protected boolean				isLoaded;
	protected		 	 Intent intent;
	protected boolean             isSkipped;
	protected		 boolean            isDebug;
	protected		 Context             _context;

	protected	 static RewardedAds 	 _instance = null;

	/**
	 * some initiation configurations
	 * @param context
	 */
	protected RewardedAds(Context context) {
		super(context);
		this._context	= context;
		isAutoShow		= false;
		isLoaded		= false;
		isDebug			= false;
		intent			= null;
		request_times	= 0;

		// SponsorPay start
		String appId = AdsTools.getMetaData(context, REWARD_APP_ID);
		String securityToken = AdsTools.getMetaData(context, REWARD_SECURITY_TOKEN);

		// The context must be an Activity because of the cast.
		SponsorPay.start(appId, null, securityToken, (Activity) context);
		// isDebug is still false at this point, so reward notifications start off; setDebugMode
		// switches them together with logging.
		SPBrandEngageClient.INSTANCE.setShowRewardsNotification(isDebug);
	}

	/**
	 * only static method for external use
	 * configurative information shall be got through the AdsTools.getMetaData(); method
	 * @param context
	 */
	public static RewardedAds getInstance(Context context) {
		if (_instance == null) {
			_instance = new RewardedAds(context);
		}
		return _instance;
	}

	/**
	 * singleton must return null while instance is null not a new singleton again
	 */
	public static RewardedAds getInstance() {
		// Returns null before the first getInstance(Context) call and after onDestroy;
		// RewardedIntentActivity checks for that and finishes.
		return _instance;
	}

	public void setAdsListener(RewardedAdsListener rewarded_listener) {
		this.listener = rewarded_listener;
	}

	public RewardedAdsListener getAdsListener() {
		return this.listener;
	}

	/*********************************************
	 * Defined interfaces
	 *********************************************/
	@Override
	public void preload() {
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog preload Rewarded ads.");
		}
		((Activity)_context).runOnUiThread(new Runnable () {
			@Override
			public void run () {
				// The result arrives later through the onSPBrandEngage… callbacks; the runnable
				// uses the inherited context field rather than _context.
				SponsorPayPublisher.getIntentForMBEActivity((Activity)context, RewardedAds.this, RewardedAds.this);
				// Clearing the flag right after the request keeps show from launching an old
				// intent until onSPBrandEngageOffersAvailable sets it again.
				isLoaded	= false; //set the loaded symbol after request the ads source. whether or not the request is success
			}
		});
	}

	@Override
	public boolean isPreloaded () {
		return this.isLoaded;
	}

	public void setPreloadState(boolean load_state) {
		this.isLoaded = load_state;
	}

	public Intent getAdsIntent() {
		return this.intent;
	}


	/**
	 * show the ads
	 */
	@Override
	public boolean show () {
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog show Rewarded ads.");
		}

		//an ad is already showing, do not show another one
		boolean is_ok = false;
		// While an ad is already on screen, returns true without launching another one.
		if (isAdsShowing) {
			is_ok = true;
		} else if (isLoaded && intent != null) {
			((Activity)_context).runOnUiThread(new Runnable () {
				@Override
				public void run() {
					// Rather than starting the SponsorPay intent here, this starts the trampoline
					// activity, which runs that intent for a result.
					Intent myIntent = new Intent(context, RewardedIntentActivity.class);
					context.startActivity(myIntent);
				}
			});
			is_ok = true;
		} else { //the videoAds have not been prepared, or the norm Intent is null.
			// Returns false and starts a load; for example, a first show before any offer has
			// arrived returns false, and a later offer sets isLoaded.
			preload(); //preload the videoAds now
		}
		return is_ok;
	}

	@Override
	public boolean isAutoShow() {
		return this.isAutoShow;
	}

	@Override
	public void setAutoShow(boolean isAuto) {
		this.isAutoShow	= isAuto;
	}

	/*********************************************
	 * settings and status
	 *********************************************/
	@SuppressWarnings("unused")
	public void setDebugMode (boolean set_debug) {
		this.isDebug = set_debug;
		SPBrandEngageClient.INSTANCE.setShowRewardsNotification(isDebug);
	}

	@Override
	public void onDestroy() {
		// Only the static reference is cleared, so the next getInstance(Context) runs
		// SponsorPay.start again.
		_instance = null;
	}


	/**
	 * 以下是SPAds的回调接口
	 */

	/*
	 * sp reward video ads states
	 */
	@Override
	public void onSPBrandEngageOffersAvailable(Intent intent) {
		// Kept so that getAdsIntent can hand it to RewardedIntentActivity.
		this.intent	= intent;
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog onRewardedVideoLoadSuccess.");
		}
		if (listener != null) {
			listener.onRewardedLoaded();
		}
		this.isLoaded			= true;
	}

	@Override
    public void onSPBrandEngageOffersNotAvailable() {
		// For example, once 25 retries have been used, a further unavailable response is only
		// logged: no retry, no listener call and no state change.
		if (request_times >= MAX_REQUEST_TIMES) {
			if (isDebug) {
				Log.i(getClass().getName(), "JavaLog: rewarded video is not available with an error");
			}
		} else {
			if (isDebug) {
				Log.i(getClass().getName(), "JavaLog: rewarded video is not available ,will try to reload it after 5sec.");
			}
			request_times++;
			// A Handler created with no arguments binds to the calling thread's Looper, so this
			// callback has to arrive on a thread that has one.
			Handler handler		= new Handler();
			handler.postDelayed(new Runnable () {
				@Override
				public void run() {
					SponsorPayPublisher.getIntentForMBEActivity((Activity)context, RewardedAds.this, RewardedAds.this);
				}
			}, 5000);
			this.isLoaded		= false;
		}
    }

	@Override
	public void onSPBrandEngageError(String errorMessage) {
		this.isLoaded			= false;
		if(isDebug)
			Log.i(getClass().getName(),"JavaLog onRewardedVideoLoadFailure errorCode: " + errorMessage);
		if (this.listener != null) {
			this.listener.onRewardedFailed(AdsErrorCode.UNSPECIFIED);
		}
	}

	@Override
	public void onSPCurrencyServerError(SPCurrencyServerErrorResponse errorResponse) {
		if (listener != null) {
			// A currency error is reported as a skipped view, with an empty name and -1 amount,
			// the same shape RewardedIntentActivity uses for a skip.
			listener.onRewardedCollapsed("", -1, true);
		}
		this.isLoaded		= false;
		this.intent			= null;
		// For 300 ms after a result, isAdsShowing stays true, so a show in that window returns
		// true without launching anything.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable () {
			@Override
			public void run() {
				isAdsShowing = false;
			}
		}, 300);
	}

	@Override
	public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response) {
		if(isDebug) {
			Log.i(getClass().getName(), "JavaLog onRewardedVideoCompleted.");
			Log.i(getClass().getName(), "JavaLog Reward name : " + response.getCurrencyName());
			Log.i(getClass().getName(), "JavaLog Reward amount : " + response.getDeltaOfCoins());
		}
		this.isSkipped	= false;//视频未被跳过

		if (listener != null) {
			// The SDK's coin delta is narrowed to int before it reaches the listener.
			listener.onRewardedCollapsed(response.getCurrencyName(), (int) response.getDeltaOfCoins(), this.isSkipped);
		}
		this.isLoaded		= false;
		this.intent			= null;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable () {
			@Override
			public void run() {
				isAdsShowing = false;
			}
		}, 300);

	}

}
