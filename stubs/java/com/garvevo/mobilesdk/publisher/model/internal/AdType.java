// Stand-in for the Garvevo ad network (not rebuilt): kinds of display ad.
package com.garvevo.mobilesdk.publisher.model.internal;

public enum AdType {
    IMAGE,
    RICH_MEDIA,
    MRAID
}
