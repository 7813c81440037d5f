// Stand-in for Google Mobile Ads' AdListener: hears whether an ad loaded.
package com.google.android.gms.ads;

/**
 * Only the load callbacks exist here, unlike Google Mobile Ads' AdListener, which also has
 * onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
