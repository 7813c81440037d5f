/*
 * Shows police hotspot reports from the shared report cache for the current mapMode. onPause
 * subscribes to the hotspot cache and loads at once, and each cache emission reloads the list.
 * onResume cancels the tracked subscriptions.
 */
package nl.talririx.overlay;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.map.ReportOverlay;
import nl.talririx.mapevents.MapController;

public final class PoliceHotspotLoader extends ReportOverlay<PoliceHotspot> {

    private ReportCache repository;

    public PoliceHotspotLoader(Context context, MapController session) {
        super(context, session, PreferenceKeys.fmProHotspotsEnabled, 2);
        this.repository = AppReportCache.getInstance(context);
    }

    @Override
    public final void onPause() {
        super.onPause();

        track(ReportCacheKeys.getPoliceHotspotCache().subscribe(it -> {
            onReportsLoaded(it);
        }));

        loadReports();
    }

    @Override
    public final void onResume() {
        helper.unsubscribeAll();
    }

    /**
     * Map-mode changes do not reload here, so the list for a new mode appears only after the next
     * cache emission or onPause.
     */
    @Override
    public final void onMapModeChanged(Integer mode) {
    }

    private void onReportsLoaded(Map<Integer, List<PoliceHotspot>> tmp) {
        loadReports();
    }

    private void loadReports() {
        setReports(repository.getPoliceHotspots(this.mapMode));
    }
}
