/*
 * Sizes a banner ad view by its load result. The view starts collapsed at zero height, grows to
 * wrap its content once an ad loads, and collapses again when loading fails or the ad sends an
 * "action"/"hide" event. The sizer registers itself as both the ad listener and the app event
 * listener, so all three callbacks lead into updateLayout.
 */
package nl.talririx.controllers.ads;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class AdViewSizer extends AdListener implements AppEventListener {
    private PublisherAdView adView;
    private int containerWidth;
    /**
     * Once a hide event sets this, it stays set, so any later load keeps the view collapsed.
     */
    private boolean hidden = false;

    public AdViewSizer(PublisherAdView adView, int containerWidth) {
        this.containerWidth = containerWidth;
        this.adView = adView;
        this.adView.setAdListener(this);
        this.adView.setAppEventListener(this);
        // The view stays collapsed until the first ad arrives, so an empty slot takes no room.
        this.adView.getLayoutParams().height = 0;
        this.adView.requestLayout();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        updateLayout(false);
    }

    @Override
    public final void onAdLoaded() {
        updateLayout(true);
    }

    @Override
    public final void onAppEvent(String name, String info) {
        // Only the "action"/"hide" pair changes state; every other name and info leaves the layout
        // as it is.
        switch(name) {
            case "open":
                switch(info) {
                    case "PRO-Aankoop":
                        break;
                }
                break;
            case "action":
                switch(info) {
                    case "hide":
                        hidden = true;
                        updateLayout(false);
                        break;
                }
                break;
        }
    }

    private void updateLayout(boolean show) {
        if(show && !hidden) {
            adView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
            // A third of the leftover width becomes the left margin. For example, a 1080 container
            // and a 720 ad leave 360, giving a margin of 120. The measured width comes from the
            // last measure pass.
            int adMargin = containerWidth - adView.getMeasuredWidth();
            if (adMargin > 0) {
                if (adView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    ((RecyclerView.LayoutParams) adView.getLayoutParams()).leftMargin = adMargin / 3;
                }
            }
        } else {
            adView.getLayoutParams().height = 0;
        }
        adView.requestLayout();
    }
}
