// Stand-in for the Garvevo ad network (not rebuilt): a banner slot that loads nothing and stays empty.
package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;

public class GarvevoBannerView extends FrameLayout {

    private GarvevoAdConfiguration adConfiguration;
    private GarvevoBannerViewCallback viewCallback;

    public GarvevoBannerView(Context context) {
        super(context);
    }

    public GarvevoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdConfiguration(GarvevoAdConfiguration adConfiguration) {
        this.adConfiguration = adConfiguration;
    }

    public void setViewCallback(GarvevoBannerViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    /** There is no ad network, so nothing is fetched and the slot stays empty. */
    public void load() {
    }

    public void stop() {
    }
}
