/*
 * Runs the library end to end under Robolectric on one activity, printing every listener callback
 * as it fires. Every ad answer is posted to the main looper, so each load is followed by idle()
 * before the next step. The last section routes banner events to native code, and it needs
 * target/libbanneradsjni.so to have been built first.
 */
package com.common.android.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.common.android.ads.jni.BannerAdsJni;
import com.common.android.ads.listener.BannerAdsListener;
import com.common.android.ads.listener.InterstitialAdsListener;
import com.common.android.ads.listener.RewardedAdsListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the app's part: one of its activities shows a banner, an interstitial and a rewarded
 * video, and its native code creates a banner. Run with: mvn -q test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out; // log lines, the native side's among them, as they come
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

		System.out.println("-- banner, shown as soon as it loads");
		BannerAds banner = BannerAds.getInstance(activity);
		banner.setAdsListener(Events.listener(BannerAdsListener.class, System.out::println));
		banner.setAutoShow(true);
		banner.preload();
		// The load answer waits on the main looper. idle() delivers it, and the printed callbacks
		// appear in that order.
		mainLooper.idle();

		System.out.println("-- interstitial, shown and closed by the user");
		InterstitialAds interstitial = InterstitialAds.getInstance(activity);
		interstitial.setAdsListener(Events.listener(InterstitialAdsListener.class, System.out::println));
		interstitial.preload();
		mainLooper.idle();
		interstitial.show();
		// No real ad screen exists here, so the user's close is played by calling the listener the
		// ad registered on its own SDK object.
		interstitial.adsView.getAdListener().onAdClosed();
		mainLooper.idle();

		System.out.println("-- rewarded video, watched to the end");
		RewardedAds rewarded = RewardedAds.getInstance(activity);
		rewarded.setAdsListener(Events.listener(RewardedAdsListener.class, System.out::println));
		rewarded.preload();
		mainLooper.idle();
		rewarded.show();
		// show() starts RewardedIntentActivity. Building that activity from the started intent and
		// then handing it a finished result plays a watched video.
		RewardedIntentActivity player = Robolectric.buildActivity(RewardedIntentActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(player).receiveResult(rewarded.getAdsIntent(), Activity.RESULT_OK,
				new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
		// No currency answer follows the video on its own, so the reward is delivered by calling
		// the currency callback directly.
		rewarded.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccessfulResponse("coins", 10));
		mainLooper.idle();

		System.out.println("-- banner of the native code");
		// System.load needs an absolute path, hence getAbsolutePath. If the library is missing
		// from target, this throws UnsatisfiedLinkError.
		System.load(new File("target/libbanneradsjni.so").getAbsolutePath());
		BannerAds nativeBanner = BannerAdsJni.getInstance(activity);
		nativeBanner.preload();
		mainLooper.idle();
		nativeBanner.show();
		nativeBanner.remove();
	}
}
