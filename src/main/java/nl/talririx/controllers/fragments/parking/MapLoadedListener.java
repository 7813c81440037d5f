/*
 * Map-loaded callback that finishes setting up the fragment once the map is ready. It refreshes
 * the title, configures the map, starts bus updates and records the map's zoom in the fragment, in
 * that order.
 */
package nl.talririx.controllers.fragments.parking;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.GoogleMap;

import nl.talririx.mapevents.MapController;

final class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    final ParkingLocationMapFragment fragment;
    final MapController map;

    MapLoadedListener(MapController mapController, ParkingLocationMapFragment parkingLocationMapFragment) {
        this.map = mapController;
        this.fragment = parkingLocationMapFragment;
    }

    @Override
    public final void onMapLoaded() {
        ParkingLocationMapFragment.updateTitle(this.fragment);
        ParkingLocationMapFragment.configureMap(this.fragment);
        ParkingLocationMapFragment.startBusUpdates(this.fragment);
        Intrinsics.checkExpressionValueIsNotNull(this.map, "this");
        // The zoom is read last, after configureMap has run, so the stored level is the one the
        // map has once setup is done.
        this.fragment.zoomLevel = this.map.getZoom();
    }
}
