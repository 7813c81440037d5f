/*
 * The fields are final and set once, but the buffer is kept by reference rather than copied, so
 * the caller's later writes to its bytes show through. At four bytes a pixel, a 2 by 3 image needs
 * 24 bytes.
 */
package mivono.android.navigationsystem;

import java.nio.ByteBuffer;

/**
 * A marker image as RGBA bytes, row by row, with its size in pixels.
 */
public final class NavigationSystem$ImageData {
    public final ByteBuffer pixels;
    public final int width;
    public final int height;

    public NavigationSystem$ImageData(ByteBuffer pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }
}
