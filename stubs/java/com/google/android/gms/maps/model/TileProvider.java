// Stand-in for Google Play services' maps TileProvider: gives the tile images of a tile overlay.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** Returned when there is no tile at the given coordinates. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
