/*
 * UI-thread step that places one report on the map, with RouteReportLoader posting one instance
 * per report through runOnUiThread. It builds marker options from the report using the manager's
 * application context and asks the manager's map controller to add the marker. The result goes
 * into the manager's shared markers set so ReportMarkerClearer can remove it later.
 */
package nl.talririx.managers.routereports;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.google.android.gms.maps.model.MarkerOptions;

import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.logging.TagLogger;
import nl.talririx.mapevents.MapController;
import nl.talririx.models.data.marker.ReportMarker;

final class ReportMarkerAdder extends Lambda
        implements kotlin.jvm.functions.Function1 {

    final RouteReportManager owner;
    final BaseReport report;

    ReportMarkerAdder(RouteReportManager routeReportManager, BaseReport baseReport) {
        super(1);
        this.owner = routeReportManager;
        this.report = baseReport;
    }

    @Override
    public final Object invoke(Object receiver) {
        Context receiver2 = (Context) receiver;
        Intrinsics.checkParameterIsNotNull(receiver2, "$receiver");
        MapController mapController = this.owner.baseMap;
        // With no map attached yet the report is dropped, not queued for later.
        if (mapController != null) {
            TagLogger.checkTag(receiver2, "[ui] adding marker " + this.report);
            try {
                BaseReport baseReport = this.report;
                Context context = this.owner.appContext;
                Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
                MarkerOptions reportMarkerOptions = ReportHelpersKt.reportMarkerOptions(baseReport, context);
                // Null options skip the visibility flag but are still passed on to
                // addReportMarker.
                if (reportMarkerOptions != null) {
                    reportMarkerOptions.visible(true);
                }
                ReportMarker addReportMarker = mapController.addReportMarker(this.report, reportMarkerOptions);
                // Only a non-null result is stored, since the clearer calls getMarker on every
                // stored entry.
                if (addReportMarker != null) {
                    this.owner.markers.add(addReportMarker);
                }
            } catch (Exception e) {
                // a marker that cannot be added is skipped
            }
        }
        return Unit.INSTANCE;
    }
}
