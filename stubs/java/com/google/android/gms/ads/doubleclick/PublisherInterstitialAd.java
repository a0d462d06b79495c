// Stand-in for the Google Mobile Ads SDK (not served here); see README.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * A full-screen ad: loaded from a load until show(), which reports it opened. The user's tap or
 * close is played through getAdListener().
 */
public class PublisherInterstitialAd {
    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        request.load(adUnitId, adListener, () -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reports onAdOpened at once and starts no activity; the SDK opens the ad full screen.
     */
    public void show() {
        loaded = false;
        adListener.onAdOpened();
    }
}
