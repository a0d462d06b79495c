/*
 * Robolectric tests of RewardedAds and its helper RewardedIntentActivity. Offers are asked for
 * from SponsorPay, and show() starts the helper, which starts the video intent for a result. That
 * result, plus any currency answer, becomes listener callbacks, after which a new offer is
 * requested. Error paths, the retry limit and re-creation for a new activity are covered too.
 * SponsorPay answers are posted to the main looper, so each step that expects a load idles it
 * first.
 */
package com.common.android.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.common.android.ads.listener.RewardedAdsListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {
	private static final String LOADED = "onRewardedLoaded";
	/**
	 * Arrays.toString prints the empty name as nothing, which leaves the leading comma.
	 */
	private static final String SKIPPED = "onRewardedCollapsed [, -1, true]";

	private final List<String> events = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		// Clearing the static _instance field gives each test a fresh object bound to its own
		// activity.
		RewardedAds._instance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private RewardedAds rewarded() {
		RewardedAds ads = RewardedAds.getInstance(activity);
		ads.setAdsListener(Events.listener(RewardedAdsListener.class, events::add));
		return ads;
	}

	private RewardedAds loaded() {
		RewardedAds ads = rewarded();
		ads.preload();
		shadowOf(getMainLooper()).idle();
		return ads;
	}

	/** Shows the video as the host does: builds the helper activity from the intent that show() started. */
	private ActivityController<RewardedIntentActivity> show(RewardedAds ads) {
		assertTrue(ads.show());
		// getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
		// call here needs its own show().
		return Robolectric.buildActivity(RewardedIntentActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
	}

	@Test
	public void rewardedVideoIsShownAndRewarded() {
		RewardedAds ads = loaded();
		assertTrue(ads.isPreloaded());
		Intent video = ads.getAdsIntent();

		ActivityController<RewardedIntentActivity> helper = show(ads);
		ShadowActivity.IntentForResult started = shadowOf(helper.get()).getNextStartedActivityForResult();
		assertSame(video, started.intent);
		// The helper is expected to start exactly the video intent that RewardedAds holds, with
		// request code 1024.
		assertEquals(1024, started.requestCode);

		// RESULT_OK with ENGAGEMENT_STATUS CLOSE_FINISHED is a finished video, and the helper must
		// finish itself.
		shadowOf(helper.get()).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
		assertTrue(helper.get().isFinishing());
		// The reward comes through the currency callback: 5.0 coins is reported as the int 5 with
		// isSkipped false, and after idling a new offer loads.
		ads.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccessfulResponse("coins", 5));
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of(LOADED, "onRewardedCollapsed [coins, 5, false]", LOADED), events);
	}

	@Test
	public void aSkippedOrEmptyResultReportsASkipAndLoadsAgain() {
		RewardedAds ads = loaded();
		// Both an aborted engagement and a null result Intent must be treated as a skip, and each
		// round ends with a reload.
		for (Intent data : new Intent[] {new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_ABORTED"), null}) {
			RewardedIntentActivity helper = show(ads).get();
			shadowOf(helper).receiveResult(ads.getAdsIntent(), Activity.RESULT_CANCELED, data);
			assertTrue(helper.isFinishing());
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(List.of(LOADED, SKIPPED, LOADED, SKIPPED, LOADED), events);
	}

	@Test
	public void currencyAndEngageErrorsAreReported() {
		RewardedAds ads = loaded();
		// A currency error drops the current offer and reports a skip; a BrandEngage error then
		// reports UNSPECIFIED.
		ads.onSPCurrencyServerError(new SPCurrencyServerErrorResponse());
		assertFalse(ads.isPreloaded());
		assertNull(ads.getAdsIntent());
		ads.onSPBrandEngageError("no offers");
		assertEquals(List.of(LOADED, SKIPPED, "onRewardedFailed [UNSPECIFIED]"), events);
	}

	@Test
	public void showBeforeALoadReturnsFalseAndAsksForOffers() {
		RewardedAds ads = rewarded();
		assertFalse(ads.show());
		// With no offer there is nothing to start, so show() only asks SponsorPay, whose answer
		// arrives at idle.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of(LOADED), events);
	}

	@Test
	public void aNewActivityGetsNewRewardedAdsOnceTheOldOnesAreDestroyed() {
		rewarded().onDestroy();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		// _context must point to the new activity once the old instance has been destroyed.
		assertSame(next, RewardedAds.getInstance(next)._context);
	}

	@Test
	public void helperActivityWithoutRewardedAdsFinishesAtOnce() {
		// setUp cleared the rewarded singleton, so the helper has nothing to play and finishes
		// during create.
		assertTrue(Robolectric.buildActivity(RewardedIntentActivity.class).create().get().isFinishing());
	}

	@Test
	public void retriesStopAfterMaxRequestTimes() {
		RewardedAds ads = rewarded();
		for (int i = 0; i < RewardedAds.MAX_REQUEST_TIMES + 5; i++) {
			// Each not-available report schedules a retry; once MAX_REQUEST_TIMES is reached, no
			// further retries are scheduled.
			ads.onSPBrandEngageOffersNotAvailable();
		}
		// The retries are delayed, so the looper clock is advanced rather than only idled.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		// each retry asks for offers once, and the stand-in has one for each
		assertEquals(RewardedAds.MAX_REQUEST_TIMES, events.size());
	}
}
