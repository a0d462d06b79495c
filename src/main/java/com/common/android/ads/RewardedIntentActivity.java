/*
 * A trampoline activity that plays the stored SponsorPay offer and handles its result. onCreate
 * takes the RewardedAds singleton through the no-argument getInstance. The first onResume starts
 * the offer intent for a result with request code 1024. onActivityResult clears the preload state,
 * reports a skip unless the status is CLOSE_FINISHED, starts the next preload, and closes the
 * activity.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RewardedIntentActivity extends Activity {

    private		RewardedAds   rewardAdsInstance;
    private boolean             firstResumeFlag	= true;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get the videoAds singleton
        this.rewardAdsInstance = RewardedAds.getInstance();
        if (rewardAdsInstance == null) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag keeps the video from being relaunched when the activity resumes on returning
        // from it.
        if (firstResumeFlag) {
            //start rewarded video ad
            startActivityForResult(rewardAdsInstance.getAdsIntent(), 1024);
        }
        firstResumeFlag = false;
    }

    @Override
    protected void onActivityResult (int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);

        boolean is_skipped = true;
        rewardAdsInstance.setPreloadState(false);

        // A null data intent or a missing status counts as skipped; only CLOSE_FINISHED counts as
        // watched, and its reward reaches the listener through the currency callback instead.
        String status = data != null ? data.getStringExtra("ENGAGEMENT_STATUS") : null;
        if ("CLOSE_FINISHED".equals(status)) {
            is_skipped = false;
        }

        if (is_skipped && rewardAdsInstance.getAdsListener() != null) {
            rewardAdsInstance.getAdsListener().onRewardedCollapsed("", -1, true);
        }
        //retry preload ads
        rewardAdsInstance.preload();

        //close this activity
        finish();
    }
}
