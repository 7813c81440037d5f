// Stand-in for Google Mobile Ads' AppEventListener: hears events that an ad's creative sends.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
