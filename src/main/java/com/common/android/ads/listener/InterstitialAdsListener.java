/*
 * Interstitial events: loaded, failed with a reason, clicked, and collapsed or expanded as the ad
 * closes or opens.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface InterstitialAdsListener {
	void onInterstitialLoaded();

	void onInterstitialFailed(AdsErrorCode errorCode);

	void onInterstitialClicked();

	void onInterstitiaCollapsed();

	void onInterstitiaExpanded();
}
