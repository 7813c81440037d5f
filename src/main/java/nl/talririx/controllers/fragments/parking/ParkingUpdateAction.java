/*
 * Rx subscriber for parking updates. It first drops the subscription held in the shared
 * locationRef, then tries to select the marker for the current zone's location nearest the device.
 * When there is no current zone, or that location has no marker, it updates the tooltip instead.
 */
package nl.talririx.controllers.fragments.parking;

import kotlin.jvm.internal.Ref;

import com.google.android.gms.maps.model.Marker;

import rx.functions.Action1;
import rx.Subscription;


import nl.talririx.extensions.NearestLocationKt;
import nl.talririx.services.parking.Parking4411Update;
import nl.talririx.services.parking.model.responses.ParkingZone;

final class ParkingUpdateAction<T> implements Action1<T> {
    final ParkingLocationMapFragment fragment;
    final Ref.ObjectRef locationRef;

    @Override
    public final void call(Object value) {
        Parking4411Update parking4411Update = (Parking4411Update) value;
        // The shared ref may be empty when the update arrives, in which case no subscription is
        // removed.
        if (this.locationRef.element != null) {
            this.fragment.removeSubscription((Subscription) this.locationRef.element);
        }
        ParkingZone currentParkingZone = parking4411Update.getCurrentParkingZone();
        if (currentParkingZone != null) {
            // The nearest location is used as a key into locationMarkers, and a location without a
            // placed marker gives null.
            Marker marker = this.fragment.locationMarkers.get(NearestLocationKt.findNearest(currentParkingZone.getParking4411Locations(), this.fragment.currentLocation));
            if (marker != null) {
                ParkingLocationMapFragment.onMarkerSelected(this.fragment, marker);
            } else {
                marker = null;
            }
            // Returning here skips updateTooltip, so the tooltip is only updated when no marker
            // was selected.
            if (marker != null) {
                return;
            }
        }
        ParkingLocationMapFragment.updateTooltip(this.fragment);
    }

    ParkingUpdateAction(ParkingLocationMapFragment parkingLocationMapFragment, Ref.ObjectRef locationRef) {
        this.fragment = parkingLocationMapFragment;
        this.locationRef = locationRef;
    }
}
