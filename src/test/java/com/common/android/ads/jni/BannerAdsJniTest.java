/*
 * Checks that a banner made by BannerAdsJni hands every event to native methods rather than to the
 * Java listener. The native library logs each call under the tag BannerAdsJni, and the test
 * compares those log lines, in order, with the calls made.
 */
package com.common.android.ads.jni;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.common.android.ads.BannerAds;
import com.common.android.ads.Events;
import com.common.android.ads.listener.BannerAdsListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsJniTest {

	@Test
	public void everyBannerEventReachesTheNativeSide() {
		// the stand-in for the app's native side, built by Maven
		System.load(new File("target/libbanneradsjni.so").getAbsolutePath());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> heard = new ArrayList<>();

		BannerAds ads = BannerAdsJni.getInstance(activity);
		ads.setAdsListener(Events.listener(BannerAdsListener.class, heard::add));
		ads.preload();
		shadowOf(getMainLooper()).idle();
		ads.show();
		// The failure is injected with the SDK's NO_FILL code, which must reach native code under
		// the name NO_FILL.
		ads.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
		ads.onAdOpened();
		ads.remove();

		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BannerAdsJni")) {
			calls.add(item.msg);
		}
		// nativeInit is logged before any event; the rest follow the calls above one for one.
		assertEquals(List.of("nativeInit", "nativeOnBannerLoaded", "nativeOnBannerExpanded", "nativeOnBannerFailed NO_FILL",
				"nativeOnBannerClicked", "nativeOnBannerCollapsed"), calls);
		// The Java listener set on this banner must hear nothing.
		assertEquals(List.of(), heard);
	}
}
