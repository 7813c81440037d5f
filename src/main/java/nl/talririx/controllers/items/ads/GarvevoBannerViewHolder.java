/*
 * Holds a third-party banner view as the row. The constructor configures that view once, with one
 * of two aliases chosen by the boolean, and installs a callback. The callback resizes the banner
 * inline by copying each new height into its layout params. bind loads the banner when its item
 * turns selected and stops it when the item turns unselected, using the loaded flag so that
 * repeated binds in the same state do nothing. onDestroy stops the banner, while resume and pause
 * do nothing.
 */
package nl.talririx.controllers.items.ads;

import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;
import com.garvevo.mobilesdk.publisher.log.SDKLogLevel;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.garvevo.mobilesdk.publisher.view.BannerResizeBehavior;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;

import nl.talririx.models.list.ad.AdListItem;

public final class GarvevoBannerViewHolder extends BannerViewHolder {

    /**
     * True from a load until the next stop, so repeated selected binds do not reload the banner.
     */
    private boolean loaded = false;
    GarvevoBannerView bannerView;

    public GarvevoBannerViewHolder(ViewGroup parent, boolean randomBoolean) {
        super(new GarvevoBannerView(parent.getContext()));

        // no logging for the garvevo SDK
        SDKLogger.setLogLevel(SDKLogLevel.OFF);
        // The cast holds because the constructor passed an GarvevoBannerView up as itemView.
        bannerView = (GarvevoBannerView) itemView;

        // Create and configure the ad request
        GarvevoAdConfiguration adConfiguration = new GarvevoAdConfiguration(parent.getContext().getString(R.string.app_name));
        adConfiguration.setAlias(randomBoolean ? "RTL_TRAFIC_BNM_LISTING1" : "RTL_TRAFIC_BNM_LISTING2");
        adConfiguration.setGroupId(200);
        adConfiguration.setDomain("a.garvevo.de");
        adConfiguration.setNetworkId(694);
        adConfiguration.setSubnetworkId(1);

        // Enable image banner automatic resize behaviour
        adConfiguration.enableImageBannerResize(true);

        // The height starts as wrap-content and is later replaced by onAdDidResize.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerView.setLayoutParams(params);
        bannerView.setAdConfiguration(adConfiguration);

        // Setup the callback in order to resize properly the
        // banner in case the resize of the banner is triggered.
        bannerView.setViewCallback(new GarvevoBannerViewCallback() {

            @Override
            public void onAdDidResize(BannerResizeProperties resizeProperties) {

                // The new pixel height is written into the existing params, and requestLayout
                // makes the list measure the row again.
                bannerView.getLayoutParams().height = resizeProperties.getHeight();
                bannerView.requestLayout();
            }

            @Override
            public BannerResizeBehavior onAdWillResize(BannerResizeProperties resizeProperties) {
                // Every resize is answered with inline behaviour, so the banner grows inside its
                // row.
                return new BannerResizeBehavior(BannerResizeType.INLINE);
            }
        });
    }

    @Override
    public void bind(final AdListItem listItem) {
        // The parent bind is empty, so this only keeps the superclass call order.
        super.bind(listItem);
        // With selected true and loaded false, the banner loads. A later selected bind does
        // nothing, and an unselected bind stops the banner and clears the flag so it can load
        // again.
        if (listItem.selected && !loaded) {
            loaded = true;
            bannerView.load();
        }
        if (!listItem.selected && loaded) {
            loaded = false;
            bannerView.stop();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Stops the banner whether or not it is loaded.
        bannerView.stop();
    }
}
