/*
 * Shows the reports that matter for a route as map markers and reacts to taps on them. attach
 * stores the tap handler, refreshes the alert filter for the route, registers for marker clicks
 * and keeps the map, then reloads the markers. The reload sends a clear to the UI thread and
 * starts a background RouteReportLoader, which calls collectReports and posts a ReportMarkerAdder
 * per report. The markers set is shared by the adder and the clearer, which both run on the UI
 * thread.
 */
package nl.talririx.managers.routereports;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import nl.talririx.alerts.ReportAlertFilter;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.util.RoadNumberUtils;
import nl.talririx.mapevents.MapController;
import nl.talririx.mapevents.ReportMarkerListener;
import nl.talririx.models.data.marker.ReportMarker;
import nl.talririx.models.data.routes.parts.TalririxRoute;

import org.jetbrains.anko.AsyncKt;

public final class RouteReportManager implements ReportMarkerListener {
    /**
     * Holds the application context taken from the constructor argument, not the argument itself.
     */
    final Context appContext;
    private final AppReportCache baseReportDataManager;
    private final ReportAlertFilter reportFilter;
    private Runnable markerClickListener;
    private kotlin.jvm.functions.Function1<? super Boolean, Unit> markerCallback;
    /**
     * Null until attach, so adders that run before then add nothing.
     */
    MapController baseMap;
    /**
     * Only read and changed from runOnUiThread jobs, so no locking is used.
     */
    final HashSet<ReportMarker> markers;

    @Override
    public void onReportMarkerClick(BaseReport baseReport, Marker marker) {
        Intrinsics.checkParameterIsNotNull(baseReport, "baseReport");
        Intrinsics.checkParameterIsNotNull(marker, "marker");
        // Only speed traps, traffic jams, average speed checks and incidents react to a tap. A tap
        // on any other report type does nothing, not even opening the info window.
        if (!(baseReport instanceof SpeedTrap) && !(baseReport instanceof TrafficJam) && !(baseReport instanceof AvgSpeedCheck) && !(baseReport instanceof Incident)) {
            return;
        }

        Runnable runnable = this.markerClickListener;
        if (runnable != null) {
            runnable.run();
        }
        marker.showInfoWindow();
    }

    public final void attach(MapController baseMapWrapper, TalririxRoute talririxRoute, Runnable markerClickRunnable) {
        Intrinsics.checkParameterIsNotNull(baseMapWrapper, "baseMapWrapper");
        Intrinsics.checkParameterIsNotNull(talririxRoute, "talririxRoute");
        Intrinsics.checkParameterIsNotNull(markerClickRunnable, "markerClickRunnable");
        this.markerClickListener = markerClickRunnable;
        // The filter is refreshed for this route before showRoute, because collectReports relies
        // on its shouldAlert answers.
        this.reportFilter.refresh(this.appContext, talririxRoute);
        baseMapWrapper.addReportClickListener(this);
        // baseMap is set before showRoute so the adders posted by the loader find a map.
        this.baseMap = baseMapWrapper;
        showRoute(talririxRoute);
    }

    private void showRoute(TalririxRoute route) {
        clearMarkers();
        // clearMarkers has already handed its job to the UI thread before the loader starts, so
        // the clear runs ahead of any adder the loader posts.
        AsyncKt.doAsync(this, (kotlin.jvm.functions.Function1) new RouteReportLoader(this, route));
    }

    private void clearMarkers() {
        Context context = this.appContext;
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
        AsyncKt.runOnUiThread(context, (kotlin.jvm.functions.Function1) new ReportMarkerClearer(this));
    }

    public RouteReportManager(Context appContext) {
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        Context applicationContext = appContext.getApplicationContext();
        this.appContext = applicationContext;
        this.baseReportDataManager = AppReportCache.getInstance(appContext);
        this.reportFilter = new ReportAlertFilter();
        this.markers = new HashSet<>();
    }

    /**
     * Each id is used in turn as a key into the report cache, and a repeated id fetches and adds
     * its reports again.
     */
    public static final List collectReports(RouteReportManager routeReportManager, Collection collection) {
        boolean blockingIncidentAlerted = false;
        ArrayList arrayList = new ArrayList();
        Iterator it = collection.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int country = ((Number) it.next()).intValue();
            List<BaseReport> allReports = routeReportManager.baseReportDataManager.getAllReports(Integer.valueOf(country));
            Intrinsics.checkExpressionValueIsNotNull((Object) allReports, "baseReportDataManager.ge…eportsForCountry(country)");
            for (BaseReport baseReport : allReports) {
                // Blocking incidents are kept when the filter alerts or the road is a motorway or
                // national road. For example, a blocking motorway incident that the filter rejects
                // is still returned but leaves the flag false.
                if ((baseReport instanceof Incident) && baseReport.asIncident().hasBlockingCode()) {
                    boolean shouldAlert = routeReportManager.reportFilter.shouldAlert(baseReport);
                    if (shouldAlert || RoadNumberUtils.isMotorway(baseReport.asIncident().road) || RoadNumberUtils.isNationalRoad(baseReport.asIncident().road)) {
                        arrayList.add(baseReport.asIncident());
                    }
                    if (shouldAlert) {
                        blockingIncidentAlerted = true;
                    }
                } else if ((baseReport instanceof TrafficJam) || ((baseReport instanceof Incident) && baseReport.asIncident().type == IncidentType.ONGEVAL)) {
                    if (routeReportManager.reportFilter.shouldAlert(baseReport)) {
                        arrayList.add(baseReport);
                    }
                }
            }
        }
        // The callback receives true when at least one blocking incident passed shouldAlert, and
        // it is invoked on the calling thread once all ids are processed.
        kotlin.jvm.functions.Function1<? super Boolean, Unit> callback = routeReportManager.markerCallback;
        if (callback != null) {
            callback.invoke(Boolean.valueOf(blockingIncidentAlerted));
        }
        return arrayList;
    }
}
