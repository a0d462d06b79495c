/*
 * Robolectric tests of BannerAds and RectAds on a fresh activity. They cover loading, placement in
 * the activity's content frame, visibility, removal, failure-code mapping, the nine layout
 * positions and the size chosen for the screen. Every test clears the static singletons, collects
 * listener callbacks as strings through Events and compares the whole sequence. A load completes
 * only when the main looper is idled.
 */
package com.common.android.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.android.ads.listener.BannerAdsListener;
import com.common.android.ads.listener.RectAdsListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private ViewGroup content;

	@Before
	public void setUp() {
		// getInstance keeps one object in a static field. Clearing it gives each test an ad bound
		// to its own activity.
		BannerAds.instance = null;
		RectAds.instance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This is the frame the ads are expected to attach to; the parent assertions compare
		// against it.
		content = activity.findViewById(android.R.id.content);
	}

	private BannerAds banner() {
		BannerAds ads = BannerAds.getInstance(activity);
		ads.setAdsListener(Events.listener(BannerAdsListener.class, events::add));
		return ads;
	}

	private RectAds rect() {
		RectAds ads = RectAds.getInstance(activity);
		ads.setAdsListener(Events.listener(RectAdsListener.class, events::add));
		return ads;
	}

	/**
	 * Placement is read from FrameLayout.LayoutParams, so the cast throws if the ad sits under a
	 * parent with any other params type.
	 */
	private static int gravity(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
	}

	@Test
	public void bannerLoadsShowsAtBottomCentreAndIsRemoved() {
		BannerAds ads = banner();
		ads.setAutoShow(true);
		ads.preload();
		shadowOf(getMainLooper()).idle();
		// Auto-show attaches the banner during the load, which is why Expanded comes before
		// Loaded.
		assertEquals(List.of("onBannerExpanded", "onBannerLoaded"), events);
		assertSame(content, ads.banner.getParent());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(ads.banner));

		ads.setVisible(false);
		assertEquals(View.INVISIBLE, ads.banner.getVisibility());
		ads.show();
		assertEquals(View.VISIBLE, ads.banner.getVisibility());
		// These two calls are made as the SDK's listener would make them; they map to Clicked and
		// Collapsed. remove() then adds a second Collapsed, while setVisible(false) adds no event.
		ads.onAdOpened();
		ads.onAdClosed();
		ads.remove();
		assertNull(ads.banner.getParent());
		assertEquals(List.of("onBannerExpanded", "onBannerLoaded", "onBannerExpanded", "onBannerClicked",
				"onBannerCollapsed", "onBannerCollapsed"), events);

		ads.onDestroy();
		// After onDestroy, getInstance must build a new object rather than return the destroyed
		// one.
		assertNotSame(ads, BannerAds.getInstance(activity));
	}

	@Test
	public void rectShowsItselfCentredOnceLoadedAndIsRemoved() {
		RectAds ads = rect();
		// A rect needs no setAutoShow call: once loaded, it attaches itself, centred.
		ads.preload();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("onRectExpanded", "onRectLoaded"), events);
		assertSame(content, ads.adsView.getParent());
		float density = activity.getResources().getDisplayMetrics().density;
		// Pixel size is dp times density, truncated. For example, at density 1.5 the rect is
		// 300×1.5 = 450 px wide and 250×1.5 = 375 px high.
		assertEquals((int) (300 * density), ads.adsView.getLayoutParams().width);
		assertEquals((int) (250 * density), ads.adsView.getLayoutParams().height);
		assertEquals(Gravity.CENTER, gravity(ads.adsView));

		ads.setVisible(false);
		assertEquals(View.INVISIBLE, ads.adsView.getVisibility());
		ads.onAdOpened();
		ads.remove();
		assertNull(ads.adsView.getParent());
		assertEquals(List.of("onRectExpanded", "onRectLoaded", "onRectClicked", "onRectCollapsed"), events);

		ads.onDestroy();
		assertNotSame(ads, RectAds.getInstance(activity));
	}

	@Test
	public void destroyingBeforeAPendingLoadEndsShowsNothing() {
		BannerAds banner = banner();
		banner.setAutoShow(true);
		banner.preload();
		banner.onDestroy();
		RectAds rect = rect();
		rect.preload();
		rect.onDestroy();
		// The destroy happens while the posted load is still pending. When the load arrives,
		// Loaded is still reported, but nothing may be attached.
		shadowOf(getMainLooper()).idle();
		assertEquals(0, content.getChildCount());
		assertEquals(List.of("onBannerLoaded", "onRectLoaded"), events);
	}

	@Test
	public void failureCodesMapToAdsErrorCodes() {
		BannerAds banner = banner();
		RectAds rect = rect();
		// Codes 0 to 3 are the SDK's ERROR_CODE constants in order. 99 lies outside that range and
		// must give UNSPECIFIED.
		for (int code : new int[] {0, 1, 2, 3, 99}) {
			banner.onAdFailedToLoad(code);
			rect.onAdFailedToLoad(code);
		}
		List<String> expected = new ArrayList<>();
		for (String name : new String[] {"NETWORK_NO_FILL", "NETWORK_INVALID_STATE", "NETWORK_TIMEOUT", "NO_FILL", "UNSPECIFIED"}) {
			expected.add("onBannerFailed [" + name + "]");
			expected.add("onRectFailed [" + name + "]");
		}
		// The banner and rect calls alternate, so the expected entries are interleaved in the same
		// way.
		assertEquals(expected, events);
	}

	@Test
	public void setLayoutTypeGivesNinePositionsAndIgnoresOtherCodes() {
		BannerAds ads = banner();
		// The gravities form a grid read row by row (top, centre, bottom), each row going left,
		// centre, right. This matches LAYOUT_TYPE constants that start at kLayoutTopLeft and rise
		// by one.
		int[] gravities = {Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.END,
				Gravity.CENTER_VERTICAL | Gravity.START, Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.END,
				Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.END};
		for (int i = 0; i < gravities.length; i++) {
			ads.setLayout(BannerAds.LAYOUT_TYPE.kLayoutTopLeft + i);
			assertEquals(gravities[i], gravity(ads.banner));
		}
		// One past kLayoutBottomRight is out of range, so the gravity must stay bottom-right from
		// the last loop step.
		ads.setLayout(BannerAds.LAYOUT_TYPE.kLayoutBottomRight + 1);
		assertEquals(Gravity.BOTTOM | Gravity.END, gravity(ads.banner));
	}

	@Test
	public void setLayoutXYOnAShownBannerSurvivesALayoutPass() {
		BannerAds ads = banner();
		// show() before any load must still attach the banner; otherwise the layout pass below
		// would not position it.
		ads.show();
		ads.setLayout(10, 20);
		// A full measure and layout of the 480×800 content frame checks that the x, y position
		// survives layout rather than being reset by it.
		content.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		content.layout(0, 0, 480, 800);
		assertEquals(10, ads.banner.getLeft());
		assertEquals(20, ads.banner.getTop());
	}

	@Test
	public void phonesGetABannerAndLargeScreensALeaderboard() {
		// 320 and 728 are the dp widths of the SDK's BANNER and LEADERBOARD sizes.
		assertEquals(320, measuredWidthInDp(banner()));
		BannerAds.instance = null;
		// Qualifiers only affect activities built afterwards, so a new activity is built for the
		// large screen, and the singleton is cleared first.
		RuntimeEnvironment.setQualifiers("large");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(728, measuredWidthInDp(banner()));
	}

	private int measuredWidthInDp(BannerAds ads) {
		// Passing the bare UNSPECIFIED mode constant as the spec lets the banner take its own
		// preferred size.
		ads.banner.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// Measured pixels are divided by density and rounded back to dp, which absorbs the int
		// truncation. For example, 728 dp at 1.33 gives 968 px, which divides back to 727.8 and
		// rounds to 728.
		return Math.round(ads.banner.getMeasuredWidth() / activity.getResources().getDisplayMetrics().density);
	}
}
