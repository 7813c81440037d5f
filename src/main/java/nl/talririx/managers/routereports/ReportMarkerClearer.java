package nl.talririx.managers.routereports;

import android.content.Context;

import c.e.b.l;
import c.e.b.m;
import c.o;

import com.google.android.gms.maps.model.Marker;

import java.util.Iterator;

import nl.talririx.models.data.marker.ReportMarker;

/**
 * Removes every tracked marker from the map, so a new route does not show markers left from the
 * previous one.
 */
final class ReportMarkerClearer extends m
        implements c.e.a.b_2 {

    final RouteReportManager owner;

    @Override
    public final Object invoke(Object receiver) {
        l.b((Context) receiver, "$receiver");
        Iterator it = this.owner.markers.iterator();
        while (it.hasNext()) {
            ReportMarker baseReportMarker = (ReportMarker) it.next();
            l.a((Object) baseReportMarker, "baseReportMarker");
            Marker marker = baseReportMarker.getMarker();
            marker.remove();
        }
        // The set is emptied after the loop, so it is never changed while it is being iterated.
        this.owner.markers.clear();
        return o.a;
    }

    ReportMarkerClearer(RouteReportManager routeReportManager) {
        super(1);
        this.owner = routeReportManager;
    }
}
