// Stand-in for the Google Mobile Ads SDK (not served here); see README.
package com.google.android.gms.ads.doubleclick;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

/** A request for an ad, and the error codes that a failed load reports. */
public final class PublisherAdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private PublisherAdRequest() {}

    /**
     * This stand-in fills every request that names an ad unit. The answer is posted on the main
     * looper, as the SDK's callbacks come later; onLoaded runs just before onAdLoaded.
     */
    void load(final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                onLoaded.run();
                listener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        /**
         * The flag is ignored here, unlike the SDK, whose builder records manual impressions on
         * the request.
         */
        public Builder setManualImpressionsEnabled(boolean enabled) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
