/*
 * Medium-rectangle ad events: loaded, failed, tapped, and removed or shown.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface RectAdsListener {
	void onRectLoaded();

	void onRectFailed(AdsErrorCode errorCode);

	void onRectClicked();

	void onRectCollapsed();

	void onRectExpanded();
}
