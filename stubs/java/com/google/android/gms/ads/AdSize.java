// Stand-in for Google Mobile Ads' AdSize: the width and height of a banner, in dp.
package com.google.android.gms.ads;

/**
 * No getters here, unlike Google Mobile Ads' AdSize, which has getWidth and getHeight.
 */
public final class AdSize {
    /** As wide as the screen, its height chosen by the screen's height. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
