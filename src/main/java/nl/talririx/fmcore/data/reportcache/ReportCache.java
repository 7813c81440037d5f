/*
 * Holds the latest reports per mode id in synchronized maps. Sync tasks fill them through the
 * setters, and readers use the getters, which create an empty list for an unknown mode. Each
 * setter stores the new data and then posts the whole map for that report kind on its event bus
 * from ReportCacheKeys. The sources are ReportSyncTask instances that a subclass assigns and then
 * adds with registerListeners. startListeners starts their timers, and refreshAsync runs one
 * refresh of every listener on a private single-thread executor, while speed cams come from a
 * separate store looked up by location.
 */
package nl.talririx.fmcore.data.reportcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.roads.SpeedCamStore;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.GenericTravelTime;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.dataloader.DataLoader;
import nl.talririx.fmcore.data.hotspot.PoliceHotspotLoader;
import nl.talririx.fmcore.data.incident.IncidentUpdater;
import nl.talririx.fmcore.data.trajectory.TrajectoryCache;
import nl.talririx.fmcore.data.traveltime.TravelTimeUpdater;
import nl.talririx.fmcore.geohash.GeoHashUtilsKt;

public class ReportCache {
    protected Context context;

    //<editor-fold desc="Reports">
    public final Map<Integer, List<SpeedTrap>> speedTraps = Collections.synchronizedMap(new HashMap<>());
    private final Map<Integer, List<TrafficJam>> trafficJams = Collections.synchronizedMap(new HashMap<>());
    public final Map<Integer, List<Incident>> incidents = Collections.synchronizedMap(new HashMap<>());
    public final Map<Integer, List<Incident>> roadWorks = Collections.synchronizedMap(new HashMap<>());
    private final Map<Integer, List<AvgSpeedCheck>> avgSpeedChecks = Collections.synchronizedMap(new HashMap<>());
    private final Map<Integer, List<PoliceHotspot>> policeHotspots = Collections.synchronizedMap(new HashMap<>());
    /** Filtered version of {@link #policeHotspots}.*/
    private final Map<Integer, List<PoliceHotspot>> filteredPoliceHotspots = Collections.synchronizedMap(new HashMap<>());
    public final Map<Integer, List<GenericTravelTime>> travelTimes = Collections.synchronizedMap(new HashMap<>());

    /**
     * setAvgSpeedChecks and setPoliceHotspots append this report to each incoming list whose type
     * matches it, so it appears in the stored lists.
     */
    public BaseReport currentReport = null;
    //</editor-fold>

    //<editor-fold desc="Managers & sources">
    protected DataLoader speedTrapSource;
    protected TrajectoryCache avgSpeedSource;
    protected PoliceHotspotLoader incidentSource;
    protected TravelTimeUpdater hotspotSource;
    protected IncidentUpdater roadWorkSource;

    protected SpeedCamStore speedCamLookup;
    //</editor-fold>

    public final Set<ReportSyncTask> listeners = Collections.synchronizedSet(new HashSet<>());
    /**
     * A single thread, so refreshAsync calls run one after another in submission order and never
     * overlap.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public final void setCurrentReport(BaseReport report) {
        currentReport = report;
    }

    /**
     * All source fields must be assigned first, since a null field would be added as null and
     * startListeners would then call start on it.
     */
    protected final void registerListeners() {
        listeners.add(speedTrapSource);
        listeners.add(avgSpeedSource);
        listeners.add(incidentSource);
        listeners.add(roadWorkSource);

        // The source held in hotspotSource is registered only when the build flavor enables travel
        // times.
        if (ConfigHolder.getFlavor().isTravelTimeEnabled()) {
            listeners.add(hotspotSource);
        }
    }

    public final void startListeners() {
        for (ReportSyncTask syncTask : listeners) {
            syncTask.start();
        }
    }

    public final void refresh(final Integer integer) {
        this.refreshAsync(integer, null);
    }

    @SuppressLint("StaticFieldLeak")
    public final void refreshAsync(final Integer integer, final Runnable runnable) {
        // The anonymous task submits itself from its instance initializer, so constructing it is
        // enough to run it. doInBackground calls refreshReports with the given mode on every
        // listener on the executor thread, and onPostExecute then runs the optional callback on
        // the main thread.
        new AsyncTask() {
            {
                executeOnExecutor(executor);
            }

            protected final Object doInBackground(Object[] params) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ReportSyncTask task = (ReportSyncTask) iterator.next();
                    task.refreshReports(integer);
                }

                return null;
            }

            protected final void onPostExecute(Object ignore) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    /**
     * Replaces the traffic jams for one mode. When the mode already has a list, each cached jam
     * with a lastLocation hands that location to the first equal jam in the new list, so it
     * survives the refresh. Then, if the report manager's active jam is absent from the new list,
     * that jam is deleted and a null event is posted on the trigger bus. For a mode seen for the
     * first time neither step runs. The incoming list is stored as given and the whole map is
     * posted.
     */
    public final void setTrafficJams(Integer integer, List<TrafficJam> trafficJams) {
        List<TrafficJam> trafficJamList;

        if (this.trafficJams.containsKey(integer)) {
            trafficJamList = this.trafficJams.get(integer);

            for (TrafficJam reportFromCache : trafficJamList) {
                if (reportFromCache.lastLocation != null) {
                    for (TrafficJam trafficJamFromServer : trafficJams) {
                        if (reportFromCache.equals(trafficJamFromServer)) {
                            trafficJamFromServer.lastLocation = reportFromCache.lastLocation;
                            break;
                        }
                    }
                }
            }
        }

        if (this.trafficJams.containsKey(integer)) {
            TrafficJam activeTrafficJam = ConfigHolder.getReportManager().getTrafficJam(this.context);

            if (activeTrafficJam != null && !trafficJams.contains(activeTrafficJam)) {
                ConfigHolder.getReportManager().deleteReport(this.context, activeTrafficJam);
                ReportCacheKeys.getTriggerTaskCache().post(null);
            }
        }

        this.trafficJams.put(integer, trafficJams);
        ReportCacheKeys.getTrafficJamCache().post(this.trafficJams);
    }

    /**
     * For every mode in the argument, appends the current report to that mode's list when it is an
     * average speed check, so the caller's lists are modified, and then stores the list. Modes
     * absent from the argument keep their previous lists, and the map is posted once after all
     * modes.
     */
    public final void setAvgSpeedChecks(Map<Integer, List<AvgSpeedCheck>> avgSpeedChecks) {
        Iterator it = avgSpeedChecks.keySet().iterator();

        while (it.hasNext()) {
            Integer mode = (Integer) it.next();
            List<AvgSpeedCheck> ascs = avgSpeedChecks.get(mode);

            if (this.currentReport != null && this.currentReport instanceof AvgSpeedCheck) {
                ascs.add(this.currentReport.asAvgSpeedCheck());
            }

            this.avgSpeedChecks.put(mode, ascs);
        }

        ReportCacheKeys.getAvgSpeedCheckCache().post(this.avgSpeedChecks);
    }

    /**
     * Appends the current report when it is a hotspot and stores the raw list. It then refilters
     * that mode, which posts the filtered map.
     */
    public final void setPoliceHotspots(Integer mode, List<PoliceHotspot> hotspots) {
        if (this.currentReport != null && this.currentReport instanceof PoliceHotspot) {
            hotspots.add(this.currentReport.asPoliceHotspot());
        }

        this.policeHotspots.put(mode, hotspots);
        filterPoliceHotspots(mode);
    }

    /**
     * Combines only speed traps, traffic jams and incidents; road works, average speed checks,
     * hotspots and travel times are left out. Reading each kind creates its empty list if it is
     * missing.
     */
    public final List<BaseReport> getAllReports(Integer mode) {
        List<BaseReport> reports = new ArrayList<>();
        reports.addAll(this.getSpeedTraps(mode));
        reports.addAll(this.getTrafficJams(mode));
        reports.addAll(this.getIncidents(mode));
        return reports;
    }

    /**
     * Like the other getters, stores an empty list for an unknown mode and returns the stored list
     * itself, so changes made by the caller change the cache.
     */
    public final List<SpeedTrap> getSpeedTraps(Integer mode) {
        if (this.speedTraps.get(mode) == null) {
            this.speedTraps.put(mode, new ArrayList<>());
        }

        return this.speedTraps.get(mode);
    }

    public final List<TrafficJam> getTrafficJams(Integer mode) {
        if (this.trafficJams.get(mode) == null) {
            this.trafficJams.put(mode, new ArrayList<>());
        }

        return this.trafficJams.get(mode);
    }

    public final List<Incident> getIncidents(Integer mode) {
        if (this.incidents.get(mode) == null) {
            this.incidents.put(mode, new ArrayList<>());
        }

        return this.incidents.get(mode);
    }

    public final List<Incident> getRoadWorks(Integer mode) {
        if (this.roadWorks.get(mode) == null) {
            this.roadWorks.put(mode, new ArrayList<>());
        }

        return this.roadWorks.get(mode);
    }

    public final List<AvgSpeedCheck> getAvgSpeedChecks(Integer mode) {
        if (this.avgSpeedChecks.get(mode) == null) {
            this.avgSpeedChecks.put(mode, new ArrayList<>());
        }

        return this.avgSpeedChecks.get(mode);
    }

    public final List<PoliceHotspot> getPoliceHotspots(Integer mode) {
        if (this.policeHotspots.get(mode) == null) {
            this.policeHotspots.put(mode, new ArrayList<>());
        }

        return this.policeHotspots.get(mode);
    }

    public final List<GenericTravelTime> getTravelTimes(Integer mode) {
        if (this.travelTimes.get(mode) == null) {
            this.travelTimes.put(mode, new ArrayList<>());
        }

        return this.travelTimes.get(mode);
    }

    /**
     * Returns a new empty list for a null location. Otherwise the location is reduced to a geohash
     * of precision 5. When the store has nothing cached or a different cell, it loads cams for
     * that cell and the cells one step around it and caches them on the store. Within the same
     * cell the cached list object is returned again without a lookup.
     */
    public final List<SpeedCam> getSpeedCams(Location location) {
        SpeedCamStore speedCamLookup = this.speedCamLookup;
        List<SpeedCam> speedCams;

        if (location == null) {
            speedCams = new ArrayList<>();
        } else {
            GeoHash geoHash = GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), 5);
            if (speedCamLookup.geohash == null || speedCamLookup.speedCams == null || !speedCamLookup.geohash.equals(geoHash)) {
                speedCamLookup.geohash = geoHash;
                speedCamLookup.speedCams = speedCamLookup.getSpeedCamsByGeohashes(GeoHashUtilsKt.neighboursWithin(geoHash, 1));
            }

            speedCams = speedCamLookup.speedCams;
        }

        return speedCams;
    }

    /**
     * Filters the police hotspots, removing those that are near speed traps.
     * The filtered result will be stored in {@link #filteredPoliceHotspots}.
     *
     * @param mode the mode instance for which to filter the data.
     */
    public final void filterPoliceHotspots(final Integer mode) {
        // Reads through the getter, so filtering a mode with no hotspots stores an empty list.
        List<PoliceHotspot> hotspots = this.getPoliceHotspots(mode);
        List<PoliceHotspot> filtered = new ArrayList<>();
        for (PoliceHotspot hotspot : hotspots) {
            if (isNotNearSpeedTrap(hotspot, mode)) {
                filtered.add(hotspot);
            }
        }
        filteredPoliceHotspots.put(mode, filtered);
        // Posts the filtered map for every mode, not just the one filtered here.
        ReportCacheKeys.getPoliceHotspotCache().post(filteredPoliceHotspots);
    }

    /**
     * Determines whether the given {@code hotspot} is not considered near the speed traps for the
     * given mode.
     *
     * @param hotspot the hotspot to check.
     * @param mode    the mode for which to search.
     * @return {@code true} if the hotspot is not near any known speed trap, {@code false} otherwise.
     */
    private boolean isNotNearSpeedTrap(PoliceHotspot hotspot, Integer mode) {
        // A hotspot is rejected as soon as one trap has an equal geohash or lies less than 200
        // metres away. When the mode has no traps, every hotspot is kept.
        List<SpeedTrap> speedTraps = getSpeedTraps(mode);
        for (SpeedTrap trap : speedTraps) {
            if (trap.getGeoHash().equals(hotspot.getGeoHash())) {
                return false;
            }
            // Main check with location.
            if (trap.getLocation() != null && hotspot.getLocation().distanceTo(trap.getLocation()) < 200) {
                return false;
            }
            // Check for HMP specific duplicates.
            // Make a very strict check on the road, bearing and measured speed.
            if (trap instanceof SpeedTrapHmp) {
                Float measuredSpeed = ((SpeedTrapHmp) trap).measuredSpeed;
                if (measuredSpeed != null && hotspot.bearing != null && hotspot.road.equals(trap.road) &&
                        (hotspot.bearing - 0.1 == measuredSpeed ||
                                hotspot.bearing + 0.1 == measuredSpeed ||
                                hotspot.bearing.equals(measuredSpeed)
                        )) {
                    // Looks like this one is a duplicate of the existing speed trap
                    return false;
                }
            }
        }
        return true;
    }

}
