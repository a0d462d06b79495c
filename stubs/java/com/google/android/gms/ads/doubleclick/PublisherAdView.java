// Stand-in for the Google Mobile Ads SDK (not served here); see README.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/** A banner ad view: a plain solid block the size of its AdSize. */
public class PublisherAdView extends FrameLayout {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public PublisherAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The listener is dropped here, so no app event ever arrives; the SDK keeps it and delivers
     * app events.
     */
    public void setAppEventListener(AppEventListener listener) {}

    public void setAdSizes(AdSize... sizes) {
        adSize = sizes[0];
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(PublisherAdRequest request) {
        request.load(adUnitId, adListener, () -> {});
    }

    /** This stand-in holds no web content or timers to release. */
    public void destroy() {}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
    }
}
