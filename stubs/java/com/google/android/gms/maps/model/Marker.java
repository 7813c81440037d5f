// Stand-in for Google Play services' maps Marker: a marker the map holds; its state can be read back.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;
import java.util.function.Predicate;

public final class Marker {
    private final Consumer<Marker> remover;
    private final Predicate<Marker> infoWindowOpener;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private float alpha;
    private float zIndex;
    private boolean infoWindowShown;

    /**
     * Made by the map: remover takes the marker off the map, infoWindowOpener opens its info
     * window there and tells whether there is one to show.
     */
    public Marker(MarkerOptions options, Consumer<Marker> remover, Predicate<Marker> infoWindowOpener) {
        if (options.position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.remover = remover;
        this.infoWindowOpener = infoWindowOpener;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.visible = options.visible;
        this.alpha = options.alpha;
        this.zIndex = options.zIndex;
    }

    public void remove() {
        infoWindowShown = false;
        remover.accept(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Only drawing uses the anchor, and nothing draws here. */
    public void setAnchor(float u, float v) {
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** Only drawing uses the info window anchor, and nothing draws here. */
    public void setInfoWindowAnchor(float u, float v) {
    }

    /** Hiding a marker also closes its info window. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Only drawing uses the rotation, and nothing draws here. */
    public void setRotation(float rotation) {
    }

    public void showInfoWindow() {
        if (visible) {
            infoWindowShown = infoWindowOpener.test(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
