/*
 * Rx subscriber that applies a parking update to the map fragment. It first clears the loading
 * state. When the update carries an active session, it selects that session's location, marks it
 * once the map has loaded, and sets availability and the zone tooltip; otherwise it only refreshes
 * the title. On both paths it then stores the session on the fragment and clears the selection.
 */
package nl.talririx.controllers.fragments.parking;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

import nl.talririx.models.types.AlternativeAvailability;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.Parking4411Update;
import nl.talririx.services.parking.model.common.Parking4411Location;

final class ActiveSessionAction<T> implements Action1<T> {
    final ParkingLocationMapFragment fragment;

    ActiveSessionAction(ParkingLocationMapFragment parkingLocationMapFragment) {
        this.fragment = parkingLocationMapFragment;
    }

    @Override
    public final void call(Object value) {
        // The cast throws ClassCastException if the observable emits anything other than a
        // Parking4411Update.
        Parking4411Update parking4411Update = (Parking4411Update) value;
        ParkingLocationMapFragment.clearDataLoading(this.fragment);
        if (parking4411Update.getActiveParkingSession() != null) {
            Parking4411Service.Companion companion = Parking4411Service.Companion;
            Context context = ParkingLocationMapFragment.getCurrentView(this.fragment).getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "currentView.context");
            // The location comes from the service singleton, not from the update, so it can be
            // null even with an active session; then no marker is added, but availability is still
            // set to SELECTED.
            final Parking4411Location activeParkingSessionLocation = companion.getInstance(context).getActiveParkingSessionLocation();
            if (activeParkingSessionLocation != null) {
                this.fragment.selectedLocation = activeParkingSessionLocation;
                // Going through a map-loaded callback means the marker is only placed once the map
                // is ready, not while it is still loading.
                ParkingLocationMapFragment.getMapFragment(this.fragment).getMapHolder().addMapLoadedCallback(new ActiveLocationMapCallback(activeParkingSessionLocation, this));
            }
            this.fragment.setAvailability(AlternativeAvailability.SELECTED);
            this.fragment.updateZoneTooltip();
        } else {
            ParkingLocationMapFragment.updateTitle(this.fragment);
        }
        // Runs after the branch, so the fragment's session is set on both paths, to null when the
        // update has none.
        ParkingLocationMapFragment.setActiveSession(this.fragment, parking4411Update.getActiveParkingSession());
        ParkingLocationMapFragment.clearSelection(this.fragment);
    }
}
