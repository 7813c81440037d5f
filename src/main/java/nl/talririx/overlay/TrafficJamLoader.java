/*
 * Shows traffic-jam reports from the shared report cache for the current mapMode. onPause
 * subscribes to the traffic-jam cache and loads immediately. Each cache emission or map-mode
 * change re-reads the list and passes it to setReports, and onResume cancels the tracked
 * subscriptions.
 */
package nl.talririx.overlay;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.map.ReportOverlay;
import nl.talririx.mapevents.MapController;

public final class TrafficJamLoader extends ReportOverlay<TrafficJam> {
    private ReportCache repository;

    public TrafficJamLoader(Context context, MapController session) {
        super(context, session, PreferenceKeys.filemeldingenEnabled, 1);
        this.repository = AppReportCache.getInstance(context);
    }

    @Override
    public final void onPause() {
        super.onPause();

        track(ReportCacheKeys.getTrafficJamCache().subscribe(it -> {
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

    /**
     * The emitted map is not used; the repository is read again for the current mapMode.
     */
    private void onReportsLoaded(Map<Integer, List<TrafficJam>> tmp) {
        loadReports();
    }

    private void loadReports() {
        setReports(repository.getTrafficJams(this.mapMode));
    }
}
