/*
 * Signals police hotspots the driver is heading towards and clears them once they are passed or
 * gone. Area updates replace the hotspot list under a lock, and each fix from the location bus
 * runs checkHotspots on the computation scheduler. A start report goes out for each hotspot that
 * the tracker has not recently signaled and that the driving check accepts. The notified hotspots
 * are then walked, each storing its current distance; a stop report is sent when a hotspot has
 * left the area list or its distance grew after being within 150 m.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.RecentReportTracker;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.util.DrivingDetector;
import nl.talririx.fmcore.util.PreferenceKeys;
import rx.schedulers.Schedulers;

public class PoliceHotspotNotifier extends BaseTask {

    private final Object lock = new Object();

    private List<PoliceHotspot> hotspots = new ArrayList<>();
    /**
     * Hotspots with an open start report, mapped to their distance at the previous pass; null for
     * a hotspot just started.
     */
    private Map<PoliceHotspot, Float> notifiedHotspots = new HashMap<>();
    private RecentReportTracker signaledHotspots = new RecentReportTracker('\0');
    private Location lastLocation = null;
    protected Context context;

    public void checkHotspots(Location location) {

        // Returns before lastLocation is updated, so while disabled lastLocation keeps the fix
        // from before.
        if (!PreferenceKeys.fmProHotspotsEnabled.getBoolean(context)) return;

        // An empty or null list skips the whole pass, leaving notified hotspots open until a
        // non-empty list arrives.
        if (hotspots == null || hotspots.size() == 0) return;

        List<PoliceHotspot> currentHotspots = snapshotHotspots();
        Float lastBearing = lastLocation != null ? lastLocation.getBearing() : null;

        for (PoliceHotspot policeHotspot : currentHotspots) {

            if (!signaledHotspots.wasRecentlyReported(policeHotspot)) {

                if (DrivingDetector.isDrivingTowardsNamed(location, location.getBearing(), policeHotspot.getLocation(), lastBearing, policeHotspot.radius, policeHotspot.accuracy, ConfigHolder.getFeatureConfig().getHeight(context), NavigationState.getRoadName())) {
                    ConfigHolder.getReportManager().sendReportOptionally(context, policeHotspot, true);
                    // A null distance marks a fresh hotspot, so the 150 m rule below cannot drop
                    // it on this pass.
                    notifiedHotspots.put(policeHotspot, null);
                    signaledHotspots.markReported(policeHotspot);
                }
            }
        }

        // Iterates a copy because the loop puts and removes entries on notifiedHotspots.
        Map<PoliceHotspot, Float> copy = new HashMap<>(notifiedHotspots);
        Set<PoliceHotspot> set = copy.keySet();
        for (PoliceHotspot key : set) {
            boolean keepHotspot;
            // Takes a fresh snapshot for each key, so a hotspot missing from the current area list
            // is dropped.
            keepHotspot = snapshotHotspots().contains(key);
            if (keepHotspot) {
                // Example: 140 m last pass and 160 m now drops the hotspot; 200 m last pass and
                // 220 m now keeps it, since the earlier distance was over 150.
                Float previousDistance = copy.get(key);
                float currentDistance = location.distanceTo(key.getLocation());

                // Drop a close hotspot once the distance to it grows again
                if (previousDistance != null && previousDistance <= 150 && currentDistance > previousDistance) {
                    keepHotspot = false;
                }

                // Written even when the hotspot is being dropped; the remove that follows clears
                // it.
                notifiedHotspots.put(key, currentDistance);
            }

            if (!keepHotspot) {
                ConfigHolder.getReportManager().sendReportOptionally(context, key, false);
                notifiedHotspots.remove(key);
            }
        }

        lastLocation = location;
    }

    @Override
    public final void onStart() {
        addSubscription(LocationBuses.getBus50M()
                .subscribe(this::checkHotspots, Schedulers.computation()));

        addSubscription(AreaBuses.getPoliceHotspotsInArea().subscribe(this::setHotspots));
    }

    private void setHotspots(List<PoliceHotspot> hotspots) {
        synchronized (lock) {
            this.hotspots = hotspots;
        }
    }

    private List<PoliceHotspot> snapshotHotspots() {
        synchronized (lock) {
            return new ArrayList<>(hotspots);
        }
    }

    @Override
    public final void onStop() {
        process.unsubscribeAll();
    }
}
