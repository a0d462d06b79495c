// Stand-in for the SponsorPay SDK (not served here); see README.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public final class SponsorPayPublisher {
    /**
     * Offers a video once SponsorPay has been started with an app id, else reports an error. The
     * answer is posted on the main looper, as the SDK's comes later.
     */
    public static void getIntentForMBEActivity(Activity activity, final SPBrandEngageRequestListener requestListener,
            SPCurrencyServerListener currencyListener) {
        // currencyListener is ignored here, so no currency answer follows; the SDK reports to it
        // after a video.
        final String appId = SponsorPay.getAppId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null) {
                requestListener.onSPBrandEngageError("SponsorPay was started without an app id");
            } else {
                requestListener.onSPBrandEngageOffersAvailable(new Intent("com.sponsorpay.publisher.mbe.PLAY_VIDEO"));
            }
        });
    }
}
