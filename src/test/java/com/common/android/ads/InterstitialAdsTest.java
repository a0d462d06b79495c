/*
 * Robolectric tests of InterstitialAds and CrosspromoAds. They cover loading, showing, reloading
 * after a close, error-code mapping, crosspromo doing nothing, and the singletons being rebuilt
 * for a new activity after onDestroy. The user's taps and closes are played by calling the
 * listener that the ad registered on its PublisherInterstitialAd. A queued load finishes only when
 * the main looper idles.
 */
package com.common.android.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.listener.InterstitialAdsListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
	private final List<String> events = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		// The static singletons are cleared so each test gets ads bound to its own activity.
		InterstitialAds.instance = null;
		CrosspromoAds.instance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private InterstitialAds interstitial() {
		InterstitialAds ads = InterstitialAds.getInstance(activity);
		ads.setAdsListener(Events.listener(InterstitialAdsListener.class, events::add));
		return ads;
	}

	@Test
	public void interstitialShowsAndLoadsTheNextAdOnClose() {
		InterstitialAds ads = interstitial();
		ads.preload();
		shadowOf(getMainLooper()).idle();
		assertTrue(ads.isPreloaded());

		// The reference is kept because a close is expected to replace adsView with a new ad
		// object.
		PublisherInterstitialAd shown = ads.adsView;
		assertTrue(ads.show());
		// Leaving the application is reported as a click; the close follows it.
		shown.getAdListener().onAdLeftApplication();
		shown.getAdListener().onAdClosed();
		// Right after the close, the new ad is not loaded yet. Its load is posted and completes at
		// the next idle.
		assertFalse(ads.isPreloaded());
		assertNotSame(shown, ads.adsView);
		shadowOf(getMainLooper()).idle();
		assertTrue(ads.isPreloaded());
		assertEquals(List.of("onInterstitialLoaded", "onInterstitiaExpanded", "onInterstitialClicked",
				"onInterstitiaCollapsed", "onInterstitialLoaded"), events);
	}

	@Test
	public void crosspromoIsNotSupportedAndShowsNothing() {
		CrosspromoAds ads = CrosspromoAds.getInstance(activity);
		ads.setAdsListener(Events.listener(CrosspromoAdsListener.class, events::add));
		ads.preload();
		assertFalse(ads.show());
		shadowOf(getMainLooper()).idle();
		assertFalse(ads.isPreloaded());
		// Crosspromo never creates an ad view, and neither preload nor show produces any event,
		// even after idling.
		assertNull(ads.adsView);
		assertEquals(List.of(), events);
	}

	@Test
	public void failedLoadsMapToAdsErrorCodesAndLeaveNothingPreloaded() {
		InterstitialAds ads = interstitial();
		ads.preload();
		shadowOf(getMainLooper()).idle();
		events.clear();
		for (int code : new int[] {0, 1, 2, 3, 99}) {
			// Codes go straight to the registered listener: 0 to 3 are the SDK's error constants,
			// and 99 is unknown.
			ads.adsView.getAdListener().onAdFailedToLoad(code);
		}
		// isPreloaded must turn false after a failure report, even though the earlier load had
		// succeeded.
		assertFalse(ads.isPreloaded());
		assertEquals(List.of("onInterstitialFailed [NETWORK_NO_FILL]", "onInterstitialFailed [NETWORK_INVALID_STATE]",
				"onInterstitialFailed [NETWORK_TIMEOUT]", "onInterstitialFailed [NO_FILL]",
				"onInterstitialFailed [UNSPECIFIED]"), events);
	}

	@Test
	public void aNewActivityGetsNewAdsOnceTheOldOnesAreDestroyed() {
		interstitial().onDestroy();
		CrosspromoAds.getInstance(activity).onDestroy();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		// context is the protected field from FullScreenAds, and it must now hold the new
		// activity.
		assertSame(next, InterstitialAds.getInstance(next).context);
		assertSame(next, CrosspromoAds.getInstance(next).context);
	}

	@Test
	public void showBeforeALoadReturnsFalseAndStartsOne() {
		InterstitialAds ads = interstitial();
		// With nothing loaded, show() returns false and starts a load, whose result arrives only
		// once the looper idles.
		assertFalse(ads.show());
		assertEquals(List.of(), events);
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("onInterstitialLoaded"), events);
	}
}
