/*
 * Wraps an item together with its coordinates so that Apache Commons Math clustering can group
 * items by location.
 */
package org.dorroria.geometry;

import org.apache.commons.math3.ml.clustering.Clusterable;

public final class Located<T> implements Clusterable {

    /**
     * The caller's array is stored and returned by getPoint without being copied.
     */
    private final double[] location;

    public final T item;

    public Located(T item, double[] location) {
        this.item = item;
        this.location = location;
    }

    @Override
    public final double[] getPoint() {
        return this.location;
    }
}
