/*
 * Forwards banner ad events to native code. The constructor runs native setup and registers the
 * object as its own listener, so each callback calls the matching native method. getInstance
 * builds a new object on every call and stores it in instance.
 */
package com.common.android.ads.jni;

import android.content.Context;

import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.BannerAds;
import com.common.android.ads.listener.BannerAdsListener;

public class BannerAdsJni extends BannerAds implements BannerAdsListener
{
	protected BannerAdsJni(Context context)
	{
		super(context);
		nativeInit();
		super.setAdsListener(this);
	}
	
	public static BannerAds getInstance(Context context)
	{
		instance = new BannerAdsJni(context);
		return instance;
	}
	
	/**
	 * Whatever is passed, this object stays the listener, so events keep reaching native code.
	 */
	public void setAdsListener(BannerAdsListener listener)
	{
		super.setAdsListener(this);
	}

	@Override
	public void onBannerLoaded() {
		nativeOnBannerLoaded();
	}

	@Override
	public void onBannerFailed(AdsErrorCode errorCode) {
		// The error code reaches native code as its toString text.
		nativeOnBannerFailed(errorCode.toString());
	}

	@Override
	public void onBannerClicked() {
		nativeOnBannerClicked();
	}

	@Override
	public void onBannerCollapsed() {
		nativeOnBannerCollapsed();
	}

	@Override
	public void onBannerExpanded() {
		nativeOnBannerExpanded();
	}
	
	public native void nativeInit();
	public native void nativeOnBannerLoaded();
	public native void nativeOnBannerFailed(String errorCode);
	public native void nativeOnBannerClicked();
	public native void nativeOnBannerCollapsed();
	public native void nativeOnBannerExpanded();
}
