// Stand-in for the Garvevo ad network (not rebuilt): the size a creative asks for, in pixels.
package com.garvevo.mobilesdk.publisher.view;

public class BannerResizeProperties {

    private final int width;
    private final int height;

    public BannerResizeProperties(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
