// Stand-in for Google Play services' maps TileOverlay: a tile layer the map holds; with no renderer no tile is asked for.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class TileOverlay {
    private final Consumer<TileOverlay> remover;
    private boolean visible;

    /** Made by the map; remover takes the overlay off the map. */
    public TileOverlay(TileOverlayOptions options, Consumer<TileOverlay> remover) {
        if (options.tileProvider == null) {
            throw new IllegalArgumentException("a tile overlay needs a tile provider");
        }
        this.remover = remover;
        this.visible = options.visible;
    }

    public void remove() {
        remover.accept(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
