// Stand-in for the Garvevo ad network (not rebuilt): how a banner takes a new size.
package com.garvevo.mobilesdk.publisher.view;

public enum BannerResizeType {
    INLINE,
    OVERLAY
}
