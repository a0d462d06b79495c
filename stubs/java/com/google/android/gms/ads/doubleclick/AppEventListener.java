// Stand-in for the Google Mobile Ads SDK (not served here); see README.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
