/*
 * Shows incidents from the shared report cache, after the library filter and with
 * slowing-down-traffic incidents removed. It subscribes to cache changes in onPause and loads
 * immediately. It reloads on each cache emission or map-mode change, and onResume cancels the
 * tracked subscriptions.
 */
package nl.talririx.overlay;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.extensions.IncidentFilterKt;
import nl.talririx.map.ReportOverlay;
import nl.talririx.mapevents.MapController;

public final class FilteredIncidentLoader extends ReportOverlay<Incident> {
    private ReportCache repository;

    public FilteredIncidentLoader(Context context, MapController session) {
        super(context, session, null, 1);
        this.repository = AppReportCache.getInstance(this.context);
    }

    @Override
    public final void onPause() {
        super.onPause();

        track(ReportCacheKeys.getIncidentCache().subscribe(it -> {
            onReportsLoaded(it);
        }));

        loadReports();
    }

    @Override
    public final void onResume() {
        helper.unsubscribeAll();
    }

    @Override
    public final void onMapModeChanged(Integer mode) {
        loadReports();
    }

    private void onReportsLoaded(Map<Integer, List<Incident>> it) {
        loadReports();
    }

    private void loadReports() {
        // The cache's list is copied into a new ArrayList before filtering, so the cache's own
        // list object is not handed on to filtering or display.
        List<Incident> incidents = IncidentFilterKt.filterIncidents(new ArrayList<Incident>(repository.getIncidents(mapMode)), context);

        // Removal goes through Iterator.remove, because removing from the list inside a for-each
        // loop would throw ConcurrentModificationException.
        for (Iterator<Incident> it = incidents.iterator(); it.hasNext(); ) {
            Incident incident = it.next();
            // The constant is the receiver, so an incident whose type is null is kept rather than
            // causing a NullPointerException.
            if (IncidentType.SLOWING_DOWN_TRAFFIC.equals(incident.type)) {
                it.remove();
            }
        }
        setReports(incidents);
    }
}
