/*
 * Session listener for the map fragment that ignores callbacks once the fragment is no longer
 * added. A non-null result opens MainDrawerActivity with the session under the
 * "Parking4411TransactionSummary" extra. A null result updates map padding and moves the camera to
 * the user. A cancel re-adds the selected location's marker and moves the camera to the user.
 */
package nl.talririx.controllers.fragments.parking;

import android.content.Intent;

import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.services.parking.model.common.Parking4411Session;

public final class SessionResultHandler implements ParkingSessionListener {
    final ParkingLocationMapFragment fragment;

    SessionResultHandler(ParkingLocationMapFragment parkingLocationMapFragment) {
        this.fragment = parkingLocationMapFragment;
    }

    @Override
    public final void onSessionResult(Parking4411Session parking4411Session) {
        // startActivity on a fragment that is not attached throws IllegalStateException, and this
        // guard keeps both callbacks from reaching it or the map.
        if (this.fragment.isAdded()) {
            if (parking4411Session != null) {
                Intent intent = new Intent(this.fragment.getContext(), MainDrawerActivity.class);
                intent.putExtra("Parking4411TransactionSummary", parking4411Session);
                this.fragment.startActivity(intent);
                // Returning skips the padding update and camera move, since a new screen is being
                // opened.
                return;
            }
            ParkingLocationMapFragment.updateMapPadding(this.fragment);
            this.fragment.moveCameraToUser();
        }
    }

    @Override
    public final void onSessionCancelled() {
        if (this.fragment.isAdded()) {
            Parking4411Location parking4411Location = this.fragment.selectedLocation;
            if (parking4411Location != null) {
                // The marker is restored only when a location is still selected; the camera moves
                // either way.
                ParkingLocationMapFragment.addLocationMarkerFor(this.fragment, parking4411Location);
            }
            this.fragment.moveCameraToUser();
        }
    }
}
