/*
 * UI-thread step that removes each marker held in the owning RouteReportManager's markers set from
 * the map and then empties the set, so the next route starts with no markers.
 */
package nl.talririx.managers.routereports;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.google.android.gms.maps.model.Marker;

import java.util.Iterator;

import nl.talririx.models.data.marker.ReportMarker;

final class ReportMarkerClearer extends Lambda
        implements kotlin.jvm.functions.Function1 {

    final RouteReportManager owner;

    @Override
    public final Object invoke(Object receiver) {
        Intrinsics.checkParameterIsNotNull((Context) receiver, "$receiver");
        Iterator it = this.owner.markers.iterator();
        while (it.hasNext()) {
            ReportMarker baseReportMarker = (ReportMarker) it.next();
            Intrinsics.checkExpressionValueIsNotNull((Object) baseReportMarker, "baseReportMarker");
            Marker marker = baseReportMarker.getMarker();
            marker.remove();
        }
        // The set is cleared once after the loop rather than changed inside it, since removing
        // from the set during iteration would make the iterator throw
        // ConcurrentModificationException.
        this.owner.markers.clear();
        return Unit.INSTANCE;
    }

    ReportMarkerClearer(RouteReportManager routeReportManager) {
        super(1);
        this.owner = routeReportManager;
    }
}
