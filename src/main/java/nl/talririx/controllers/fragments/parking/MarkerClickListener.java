/*
 * Marker-click listener. Tapping the GPS marker clears the invalid session. Tapping any other
 * marker selects it and, when the tooltip is not enabled, moves the camera to the user. The title
 * is refreshed in both cases.
 */
package nl.talririx.controllers.fragments.parking;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final ParkingLocationMapFragment fragment;

    MarkerClickListener(ParkingLocationMapFragment parkingLocationMapFragment) {
        this.fragment = parkingLocationMapFragment;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (Intrinsics.areEqual(marker, ParkingLocationMapFragment.getGpsMarker(this.fragment))) {
            ParkingLocationMapFragment.clearInvalidSession(this.fragment);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(marker, "it");
            ParkingLocationMapFragment.onMarkerSelected(this.fragment, marker);
            if (!ParkingLocationMapFragment.isTooltipEnabled(this.fragment)) {
                this.fragment.moveCameraToUser();
            }
        }
        ParkingLocationMapFragment.updateTitle(this.fragment);
        // Returning true consumes the click, so the map's default marker handling, which centres
        // on the marker and opens its info window, does not run.
        return true;
    }
}
