// Stand-in for the SponsorPay SDK (not served here); see README.
package com.sponsorpay.publisher.mbe;

public enum SPBrandEngageClient {
    INSTANCE;

    /** This stand-in shows no notifications. */
    public void setShowRewardsNotification(boolean show) {}
}
