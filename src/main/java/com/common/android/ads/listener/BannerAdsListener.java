/*
 * Banner events: load, failure with its reason, tap, and the banner being hidden or shown.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface BannerAdsListener {
	void onBannerLoaded();

	void onBannerFailed(AdsErrorCode errorCode);

	void onBannerClicked();

	void onBannerCollapsed();

	void onBannerExpanded();
}
