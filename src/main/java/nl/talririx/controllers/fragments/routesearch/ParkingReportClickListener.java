/*
 * Opens the parking detail activity when a parking report marker is tapped. The intent carries the
 * report and a destination built from the marker's position and title. It is started for result
 * with request code 100, the value RouteSelectFragment.onActivityResult checks before taking a
 * returned destination.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import nl.talririx.controllers.activities.citsParking.CitsParkingActivity_;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.mapevents.ReportMarkerListener;
import nl.talririx.util.RegistrationManager;

final class ParkingReportClickListener implements ReportMarkerListener {
    final RouteSelectFragment fragment;

    @Override
    public void onReportMarkerClick(BaseReport report, Marker marker) {
        // Taps on report types other than CitsParking, or taps after the fragment has been
        // removed, do nothing.
        if (this.fragment.isAdded() && report instanceof CitsParking) {
            this.fragment.resetRouteButton();
            RouteSelectFragment selectFragment = this.fragment;
            Intent intent = new Intent(this.fragment.getContext(), CitsParkingActivity_.class);
            intent.putExtra("mCitsParking", (Parcelable) report);
            Context context = this.fragment.getContext();
            LatLng position = marker.getPosition();
            // The extra key mDestinationItem is the same key onActivityResult reads the chosen
            // destination from.
            intent.putExtra("mDestinationItem", (Parcelable) RegistrationManager.findOrCreateDestination(context, LocationUtilsKt.toLocation(position), marker.getTitle()));
            selectFragment.startActivityForResult(intent, 100);
        }

    }

    ParkingReportClickListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
