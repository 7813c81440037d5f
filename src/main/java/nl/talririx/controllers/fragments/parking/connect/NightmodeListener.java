/*
 * Restyles the map whenever the night-mode bus emits a Boolean. Events that arrive while the
 * fragment has no context, or before the map is ready, are dropped. In that case setupMap applies
 * a style itself when the map arrives, using HmpHistory.isPaused().
 */
package nl.talririx.controllers.fragments.parking.connect;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

import rx.functions.Action1;

import nl.talririx.extensions.MapStyleKt;

final class NightmodeListener<T> implements Action1 {
    final ParkingMapFragment parkingFragment;

    @Override
    public final void call(Object obj) {
        Boolean nightmodeActive = (Boolean) obj;
        Context context = this.parkingFragment.getContext();
        if (context != null) {
            GoogleMap map = ParkingMapFragment.getMap(this.parkingFragment);
            if (map != null) {
                MapStyleKt.applyMapStyle(map, context, nightmodeActive.booleanValue());
            }
        }
    }

    NightmodeListener(ParkingMapFragment parkingFragment) {
        this.parkingFragment = parkingFragment;
    }
}
