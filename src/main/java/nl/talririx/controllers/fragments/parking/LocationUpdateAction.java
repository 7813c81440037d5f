package nl.talririx.controllers.fragments.parking;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import rx.functions.Action1;
import rx.Subscription;

/**
 * Reacts to a location emission by dropping the subscription stored in locationRef.element, then
 * centering the map on that location.
 */
final class LocationUpdateAction<T> implements Action1<T> {
    final ParkingLocationMapFragment fragment;
    final Ref.ObjectRef locationRef;

    @Override
    public final void call(Object value) {
        Location location = (Location) value;
        // locationRef.element may still be null when this runs, so removal is skipped rather than
        // passing null on.
        if (this.locationRef.element != null) {
            this.fragment.removeSubscription((Subscription) this.locationRef.element);
        }
        Intrinsics.checkExpressionValueIsNotNull(location, "it");
        ParkingLocationMapFragment.centerOnLocation(this.fragment, location);
    }

    LocationUpdateAction(ParkingLocationMapFragment parkingLocationMapFragment, Ref.ObjectRef locationRef) {
        this.fragment = parkingLocationMapFragment;
        this.locationRef = locationRef;
    }
}
