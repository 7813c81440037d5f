/*
 * Shows road-work incidents as a map overlay. It reads the road-work list for the current mapMode
 * from the shared report cache, runs it through filterIncidents and hands the result to
 * setReports. onPause subscribes to the road-work cache and loads right away, and each emission or
 * map-mode change triggers a fresh read. onResume unsubscribes everything tracked in helper.
 */
package nl.talririx.overlay;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.extensions.IncidentFilterKt;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.map.ReportOverlay;
import nl.talririx.mapevents.MapController;

public final class IncidentLoader extends ReportOverlay<Incident> {

    private ReportCache repository;

    public IncidentLoader(Context context, MapController session) {
        super(context, session, PreferenceKeys.signalIncidentTypeRoadWorks, 2);
        this.repository = AppReportCache.getInstance(context);
    }

    @Override
    public final void onPause() {
        super.onPause();

        track(ReportCacheKeys.getRoadWorkCache().subscribe(it -> {
            onReportsLoaded(it);
        }));

        loadReports();
    }

    /**
     * The emitted map is ignored; the list is re-read from the repository for the current mapMode.
     */
    private void onReportsLoaded(Map<Integer, List<Incident>> tmp) {
        loadReports();
    }

    private void loadReports() {
        List<Incident> incidents = IncidentFilterKt.filterIncidents(repository.getRoadWorks(this.mapMode), context);
        setReports(incidents);
    }

    @Override
    public final void onMapModeChanged(Integer mode) {
        loadReports();
    }

    @Override
    public final void onResume() {
        helper.unsubscribeAll();
    }
}
