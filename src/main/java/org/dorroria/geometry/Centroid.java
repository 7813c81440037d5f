/*
 * Pairs a center point with a list of member items. equals, hashCode and toString all use the
 * center and the list together, so two centroids are equal when both parts are equal.
 */
package org.dorroria.geometry;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * A centroid: a center point together with the points that belong to it.
 */
public final class Centroid<T> {

    private final DoublePoint center;

    public final List<T> points;

    public Centroid(DoublePoint center, List<? extends T> points) {
        this.center = center;
        // The wildcard list is cast to List<T> without being copied, so the public points field
        // shares the caller's list and later changes to that list show through.
        this.points = (List<T>) points;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Centroid) {
                Centroid<?> other = (Centroid<?>) obj;
                // Intrinsics.areEqual is a null-aware equality check, so a null center or list
                // equals only another null.
                if (Intrinsics.areEqual(this.center, other.center) && Intrinsics.areEqual(this.points, other.points)) {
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
        DoublePoint center = this.center;
        // Combines the parts as 31 * hash(center) + hash(points), using 0 for a null part, in line
        // with equals.
        int result = (center != null ? center.hashCode() : 0) * 31;
        List<T> points = this.points;
        return result + (points != null ? points.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Centroid(center=" + this.center + ", points=" + this.points + ")";
    }
}
