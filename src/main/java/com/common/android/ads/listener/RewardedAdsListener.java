/*
 * Rewarded video events; once the video closes, onRewardedCollapsed reports either the reward
 * earned or a skip.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface RewardedAdsListener {
	void onRewardedLoaded();

	void onRewardedFailed(AdsErrorCode errorCode);

	/**
	 * name and amount are the reward; a skipped video gives "" and -1.
	 */
	void onRewardedCollapsed(String name, int amount, boolean isSkipped);
}
