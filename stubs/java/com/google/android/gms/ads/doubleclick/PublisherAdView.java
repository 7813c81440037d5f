// Stand-in for Google Mobile Ads' PublisherAdView: an empty ad slot; there is no ad service, so no ad is ever shown.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import java.util.Arrays;

public final class PublisherAdView extends FrameLayout {
    private static final String TAG = "PublisherAdView";

    private AdSize[] adSizes = new AdSize[0];
    private String adUnitId;
    private AdListener adListener;
    private AppEventListener appEventListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    /** The listener hears on the main thread that no ad was found (no fill). */
    public void loadAd(PublisherAdRequest request) {
        // Unlike the real view, which requests an ad from the ad server, this one never asks for
        // one; it only logs the request.
        Log.i(TAG, "no ad service: " + adUnitId + " " + Arrays.toString(adSizes) + " " + request + " gets no ad");
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL));
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        adListener = null;
        appEventListener = null;
    }
}
