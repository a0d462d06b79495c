/*
 * Static helpers for the ad classes. One classifies the screen by its layout size, and the other
 * reads a manifest meta-data value as text.
 */
package com.common.android.ads.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class AdsTools {

	/**
	 * True for a large or bigger screen layout.
	 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits of screenLayout. SMALL, NORMAL, LARGE and XLARGE rise
		// in that order, so both large and xlarge count as a tablet.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The application meta-data value for key as text, or null where the key is absent. The
	 * manifest parser keeps a number such as "12345" as an Integer, so the value is not read with
	 * getString.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
