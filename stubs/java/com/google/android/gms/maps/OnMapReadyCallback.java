// Stand-in for Google Play services' OnMapReadyCallback: called with the map once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
