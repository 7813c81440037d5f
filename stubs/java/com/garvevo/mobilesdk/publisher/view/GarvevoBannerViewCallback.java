// Stand-in for the Garvevo ad network (not rebuilt): resize notifications of a banner.
package com.garvevo.mobilesdk.publisher.view;

public interface GarvevoBannerViewCallback {

    BannerResizeBehavior onAdWillResize(BannerResizeProperties resizeProperties);

    void onAdDidResize(BannerResizeProperties resizeProperties);
}
