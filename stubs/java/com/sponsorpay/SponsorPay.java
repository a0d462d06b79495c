// Stand-in for the SponsorPay SDK (not served here); see README.
package com.sponsorpay;

import android.app.Activity;

/** Keeps the app's credentials for the publisher calls. */
public final class SponsorPay {
    private static String appId;

    /**
     * Only appId is kept, unlike the SDK.
     */
    public static void start(String appId, String userId, String securityToken, Activity activity) {
        SponsorPay.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
