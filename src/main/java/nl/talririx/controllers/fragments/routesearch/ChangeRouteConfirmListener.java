/*
 * Confirms a change of destination to a tapped map marker. The marker's position is turned into a
 * Location, RegistrationManager finds or creates a DestinationItem for it under the marker's
 * title, and the fragment takes that item as its new destination.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.util.RegistrationManager;

final class ChangeRouteConfirmListener implements DialogInterface.OnClickListener {
    final RouteInfoWindowClickListener listener;
    final Marker marker;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LatLng position = this.marker.getPosition();
        Location newLocation = LocationUtilsKt.toLocation(position);
        Context context = this.listener.fragment.getContext();
        DestinationItem newDestination = RegistrationManager.findOrCreateDestination(context, newLocation, this.marker.getTitle());
        // The one-argument setDestination passes refresh true, so populateUI runs and routes are
        // recalculated to the new destination.
        this.listener.fragment.setDestination(newDestination);
    }

    ChangeRouteConfirmListener(RouteInfoWindowClickListener listener, Marker marker) {
        this.listener = listener;
        this.marker = marker;
    }
}
