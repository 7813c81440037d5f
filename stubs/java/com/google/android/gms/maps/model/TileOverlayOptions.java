// Stand-in for Google Play services' maps TileOverlayOptions: the provider a tile overlay is added with.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    TileProvider tileProvider;
    boolean visible = true;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    /** Z-index and fading only matter to drawing, which doesn't happen here. */
    public TileOverlayOptions zIndex(float zIndex) {
        // Real options keep these for getZIndex and getFadeIn.
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public TileOverlayOptions fadeIn(boolean fadeIn) {
        return this;
    }
}
