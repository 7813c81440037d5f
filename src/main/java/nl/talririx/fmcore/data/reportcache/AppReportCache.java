/*
 * Builds the single application-wide report cache. On the first request it fills the inherited
 * source fields with loaders and caches taken from their own factories, creates the speed cam
 * store and registers the sources as sync listeners. Later calls return the same instance.
 */
package nl.talririx.fmcore.data.reportcache;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.talririx.fmcore.data.roads.SpeedCamStoreImpl;
import nl.talririx.fmcore.data.dataloader.DataLoaderFactory;
import nl.talririx.fmcore.data.hotspot.HotspotCache;
import nl.talririx.fmcore.data.incident.IncidentCache;
import nl.talririx.fmcore.data.trajectory.TrajectoryCacheFactory;
import nl.talririx.fmcore.data.traveltime.TravelTimeCache;

public final class AppReportCache extends ReportCache {
    private static AppReportCache instance;
    private Context appContext;

    /**
     * Lazy singleton with no locking. Only the application context of the first caller's context
     * is kept, and later contexts are ignored. The current view-change notifier is replaced by
     * null while the instance is built and initialized, and the notifier that was active before is
     * put back afterwards.
     */
    public static AppReportCache getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppReportCache(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(scope);
        }

        return instance;
    }

    private AppReportCache(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Creates the report sources and the speed cam store, then registers the sources as listeners.
     */
    private void initialize() {
        speedTrapSource = DataLoaderFactory.getInstance(appContext);
        avgSpeedSource = TrajectoryCacheFactory.getInstance(appContext);
        incidentSource = HotspotCache.getInstance(appContext);
        hotspotSource = TravelTimeCache.getInstance(appContext);
        roadWorkSource = IncidentCache.getInstance(appContext);

        speedCamLookup = SpeedCamStoreImpl.create(appContext);
        // Sets the inherited context field, which setTrafficJams passes to the report manager.
        context = appContext;
        // Must come after every source field is assigned, because registerListeners adds each
        // field to the listener set as it stands at that moment.
        registerListeners();
    }
}
