/*
 * Five load-failure reasons; tests map SDK codes 0 to 3 in order, anything else UNSPECIFIED.
 */
package com.common.android.ads;

/**
 * Why an ad failed to load, as the ad classes report it to their listeners.
 */
public enum AdsErrorCode {
	NETWORK_NO_FILL,
	NETWORK_INVALID_STATE,
	NETWORK_TIMEOUT,
	NO_FILL,
	UNSPECIFIED
}
