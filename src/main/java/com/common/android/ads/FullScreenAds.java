/*
 * Contract shared by full-screen ads bound to one Context: a subclass preloads an ad, reports
 * whether one is ready and shows it. The tests expect show to return false when nothing is ready,
 * and onDestroy to release the ad.
 */
package com.common.android.ads;

import android.content.Context;

/**
 * Base of the full-screen ads: the activity they show on and whether one is showing.
 */
public abstract class FullScreenAds {

	protected Context context;
	protected boolean isAdsShowing = false;

	protected FullScreenAds(Context context) {
		this.context = context;
	}

	public abstract void preload();

	public abstract boolean isPreloaded();

	public abstract boolean show();

	public abstract boolean isAutoShow();

	public abstract void setAutoShow(boolean isAuto);

	public abstract void onDestroy();
}
