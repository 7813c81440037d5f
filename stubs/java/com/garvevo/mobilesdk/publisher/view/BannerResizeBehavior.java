// Stand-in for the Garvevo ad network (not rebuilt): the host's answer to a banner resize.
package com.garvevo.mobilesdk.publisher.view;

public class BannerResizeBehavior {

    private final BannerResizeType resizeType;

    public BannerResizeBehavior(BannerResizeType resizeType) {
        this.resizeType = resizeType;
    }
}
