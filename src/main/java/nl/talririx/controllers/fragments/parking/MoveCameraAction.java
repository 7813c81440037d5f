/*
 * Zero-argument action that moves the map camera for one device location. When a location is
 * selected and the safe layout exists, it frames both points; otherwise it centres on the device
 * location at zoom 17. It jumps instantly when markers are enabled and then disables them, or
 * animates otherwise, and finally records the zoom.
 */
package nl.talririx.controllers.fragments.parking;

import android.location.Location;
import android.widget.RelativeLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.extensions.LetBothKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.mapevents.MapController;

final class MoveCameraAction extends Lambda implements Function0 {
    final ParkingLocationMapFragment fragment;
    final Location location;

    MoveCameraAction(ParkingLocationMapFragment parkingLocationMapFragment, Location location) {
        super(0);
        this.fragment = parkingLocationMapFragment;
        this.location = location;
    }

    @Override
    public final Object invoke() {
        CameraUpdate cameraUpdate = (CameraUpdate) LetBothKt.letBoth(this.fragment.selectedLocation, (RelativeLayout) this.fragment.findView(ViewIds.safeLayout), new CameraBoundsFunction(this));
        // When letBoth yields no update, the fallback centres on the device location alone at zoom
        // level 17.
        if (cameraUpdate == null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(LocationUtilsKt.toLatLng(this.location), 17.0f);
        }
        if (cameraUpdate == null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(LocationUtilsKt.toLatLng(this.location), 17.0f);
        }
        MapController mapController = ParkingLocationMapFragment.getMapFragment(this.fragment).getMapHolder();
        if (ParkingLocationMapFragment.isMarkersEnabled(this.fragment)) {
            // The jump is followed by disableMarkers, so while that state is cleared, later moves
            // take the animated branch instead.
            mapController.moveCamera(cameraUpdate);
            ParkingLocationMapFragment.disableMarkers(this.fragment);
        } else {
            mapController.animateCamera(cameraUpdate);
        }
        Intrinsics.checkExpressionValueIsNotNull(mapController, "this");
        // Read straight after the move call; CameraMoveListener keeps overwriting zoomLevel as the
        // camera moves afterwards.
        this.fragment.zoomLevel = mapController.getZoom();
        return Unit.INSTANCE;
    }
}
