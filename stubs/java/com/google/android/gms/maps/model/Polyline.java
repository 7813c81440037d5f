// Stand-in for Google Play services' maps Polyline: a line the map holds; its state can be read back.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {
    private final Consumer<Polyline> remover;
    private final List<LatLng> points;
    private final int color;
    private boolean visible;

    /** Made by the map; remover takes the line off the map. */
    public Polyline(PolylineOptions options, Consumer<Polyline> remover) {
        this.remover = remover;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.visible = options.visible;
    }

    public void remove() {
        remover.accept(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
