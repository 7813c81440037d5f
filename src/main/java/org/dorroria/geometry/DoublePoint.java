/*
 * Immutable point with two double coordinates; equality, hashing and its text form are all based
 * on x and y. The only constructor sets both coordinates to -1.
 */
package org.dorroria.geometry;

/**
 * A location in an x-y plane with double values.
 */
public final class DoublePoint {

    private final double x;

    private final double y;

    /** Creates a placeholder point at (-1, -1). */
    public DoublePoint()
    {
        this.x = -1.0D;
        this.y = -1.0D;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DoublePoint) {
                DoublePoint other = (DoublePoint) obj;
                // Unlike ==, Double.compare treats NaN as equal to itself and 0.0 as unequal to
                // -0.0. This keeps equals consistent with hashCode, which is built from the same
                // bit patterns.
                if (Double.compare(this.x, other.x) == 0 && Double.compare(this.y, other.y) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Each 64-bit pattern is folded into an int by XORing its two halves, and the results are
        // combined as 31 * hash(x) + hash(y).
        long bits = Double.doubleToLongBits(this.x);
        int result = (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.y);
        return result * 31 + (int) (bits ^ bits >>> 32);
    }


    @Override
    public final String toString() {
        return "DoublePoint(x=" + this.x + ", y=" + this.y + ")";
    }
}
