// Stand-in for the Garvevo ad network (not rebuilt): a full-screen ad slot that shows no ad; each load reports "no ad" to its callback on the main looper and hides the slot.
package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;

public class GarvevoInterstitialView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reportNoAd = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            if (viewCallback != null) {
                viewCallback.onAdFailure(ErrorCause.NO_AD);
            }
        }
    };

    private GarvevoAdConfiguration adConfiguration;
    private GarvevoInterstitialViewCallback viewCallback;

    public GarvevoInterstitialView(Context context) {
        super(context);
    }

    public GarvevoInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdConfiguration(GarvevoAdConfiguration adConfiguration) {
        this.adConfiguration = adConfiguration;
    }

    public void setViewCallback(GarvevoInterstitialViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void load() {
        mainHandler.removeCallbacks(reportNoAd);
        mainHandler.post(reportNoAd);
    }

    public void stop() {
        mainHandler.removeCallbacks(reportNoAd);
    }
}
