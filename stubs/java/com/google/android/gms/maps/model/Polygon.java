// Stand-in for Google Play services' maps Polygon: an area the map holds; its state can be read back.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Polygon {
    private final Consumer<Polygon> remover;
    private final List<LatLng> points;
    private List<List<LatLng>> holes = new ArrayList<>();
    private boolean visible;

    /** Made by the map; remover takes the polygon off the map. */
    public Polygon(PolygonOptions options, Consumer<Polygon> remover) {
        this.remover = remover;
        this.points = new ArrayList<>(options.points);
        this.visible = options.visible;
    }

    public void remove() {
        remover.accept(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public List<List<LatLng>> getHoles() {
        return new ArrayList<>(holes);
    }

    public void setHoles(List<? extends List<LatLng>> holes) {
        this.holes = new ArrayList<>();
        for (List<LatLng> hole : holes) {
            this.holes.add(new ArrayList<>(hole));
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
