/*
 * Subscriber on the off-street parking bus that replaces the fragment's parking markers. Every
 * existing parking marker is removed from the map and the list cleared before markers are added
 * for the received reports. Reports at the same location as the current destination get no marker.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.Context;
import android.location.Location;

import java.util.List;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.marker.ReportMarker;
import nl.talririx.util.RegistrationManager;

import rx.functions.Action1;

final class ParkingSubscriber<T> implements Action1 {
    final RouteSelectFragment fragment;

    @Override
    public final void call(Object value) {
        List parkingReports = (List) value;
        for (ReportMarker parkingMarker : this.fragment.parkingMarkers) {
            parkingMarker.getMarker().remove();
        }

        this.fragment.parkingMarkers.clear();
        Context context = this.fragment.getContext();
        // Without a context no marker options can be built, so the old markers stay removed and
        // none are added.
        if (context != null) {
            // Each element is cast to CitsParking; a list holding another type would fail with a
            // ClassCastException.
            for (CitsParking report : (List<CitsParking>) parkingReports) {
                Location location = report.getLocation();
                DestinationItem destination = this.fragment.destinationItem;
                if (!RegistrationManager.isSameLocation(location, destination != null ? destination.getLocation() : null)) {
                    this.fragment.parkingMarkers.add(this.fragment.baseMapFragment.getMapHolder().addReportMarker((BaseReport) report, report.createMarkerOptions(context)));
                }
            }
        }
    }

    ParkingSubscriber(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
