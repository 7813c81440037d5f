/*
 * Pairs two MapCoordinates as the corners of a rectangle; the constructor stores them as given and
 * does not check that one lies above or to the left of the other.
 */
package com.valsaren.sdk.common;

public final class MapRectangle {
    public MapRectangle(
            MapCoordinates topLeft,
            MapCoordinates bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    final MapCoordinates topLeft;
    /** Top left corner of the rectangle/ */
    public MapCoordinates getTopLeft() { return topLeft; }

    final MapCoordinates bottomRight;
    /** Bottom right corner of the rectangle. */
    public MapCoordinates getBottomRight() { return bottomRight; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapRectangle)) {
            return false;
        }
        MapRectangle other = (MapRectangle) o;
        // equals and hashCode both defer to the corners' own equals and hashCode, so two
        // rectangles match only when both corners compare equal in the same roles.
        return this.topLeft.equals(other.topLeft)
                && this.bottomRight.equals(other.bottomRight);
    }

    @Override
    public int hashCode() {
        int h = 17;
        h = h * 31 + this.topLeft.hashCode();
        h = h * 31 + this.bottomRight.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "MapRectangle{"
                + "topLeft=" + topLeft + ","
                + "bottomRight=" + bottomRight
                + "}";
    }
}
