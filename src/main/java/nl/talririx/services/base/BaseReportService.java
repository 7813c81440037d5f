/*
 * Keeps six synchronized lists of road reports (speed traps, traffic jams, incidents, speed cams,
 * average-speed checks, police hotspots) matched to the area around the latest location, for
 * subclasses to read. onStart subscribes to 25 m location updates, to the report cache keys and to
 * route events. Cache and route events only set flags, while each location update recomputes the
 * surrounding geohash cells when the cell or heading changes and then calls refreshReports.
 * refreshReports rebuilds each stale list, or all six on a full refresh, appends the report given
 * to setReport when its type matches, and calls the per-type hook and then onReportsUpdated.
 */
package nl.talririx.services.base;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.talririx.fmcore.data.roads.HmpQueries;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.reportcache.ReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.extensions.IncidentFilterKt;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.geohash.GeoHashUtilsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import rx.schedulers.Schedulers;

public abstract class BaseReportService extends ManagedService {

  /**
   * Read by id in the find methods and by location for speed cams; it must be set before the first
   * location update, since refreshReports calls it without a null check.
   */
  public ReportCache reportStore;

  /**
   * Used for incident filtering and for reading the road works preference in findIncidents.
   */
  public Context context;

  private Location lastLocation;

  /**
   * Geohash cells around the location where the cells were last rebuilt; while null, overlapsAny
   * matches nothing, so only jams and checks without geohashes are kept.
   */
  private List<GeoHash> currentCells;

  public HmpQueries reportSource;

  /**
   * The six lists are wrapped so single calls are synchronized, because location-driven refreshes
   * run on the computation scheduler; readers that iterate still have to synchronize on the list
   * themselves.
   */
  protected final List<SpeedTrap> speedTraps = Collections.synchronizedList(new ArrayList<>());

  protected final List<TrafficJam> trafficJams = Collections.synchronizedList(new ArrayList<>());

  protected final List<Incident> incidents = Collections.synchronizedList(new ArrayList<>());

  protected final List<AvgSpeedCheck> avgSpeedChecks = Collections.synchronizedList(new ArrayList<>());

  protected final List<PoliceHotspot> policeHotspots = Collections.synchronizedList(new ArrayList<>());

  protected final List<SpeedCam> speedCams = Collections.synchronizedList(new ArrayList<>());

  private GeoHash lastCell;

  /**
   * Report handed in by setReport; it is appended to the list of its own type on every rebuild of
   * that list.
   */
  private BaseReport report = null;

  /**
   * Starts true so the first refresh fills all six lists; set again whenever the cells are rebuilt
   * and cleared at the end of refreshReports.
   */
  protected boolean fullRefresh = true;

  /**
   * Each stale flag starts true, is set by its cache subscription and is cleared once its list has
   * been rebuilt.
   */
  private boolean speedTrapsStale = true;

  private boolean incidentsStale = true;

  private boolean trafficJamsStale = true;

  private boolean speedCamsStale = true;

  private boolean avgSpeedStale = true;

  private boolean hotspotsStale = true;

  /**
   * Forces the next location update to rebuild the cells even inside the same cell; set by a
   * heading change or by route state 3 or 5.
   */
  private boolean locationChanged = false;

  /**
   * Null until the cells are first built, which forces that first rebuild.
   */
  private Float lastBearing;


  @Override public void onStart() {
    // Location updates are handled on the computation scheduler, so refreshReports runs off the
    // main thread here.
    addSubscription(LocationBuses.getBus25M().subscribe(this::onLocationChanged, Schedulers.computation()));

    addSubscription(ReportCacheKeys.getIncidentCache().subscribe(this::onIncidentsChanged));
    addSubscription(ReportCacheKeys.getSpeedTrapCache().subscribe(this::onSpeedTrapsChanged));
    addSubscription(ReportCacheKeys.getTrafficJamCache().subscribe(this::onTrafficJamsChanged));
    // Road works share the incident list (findIncidents merges them), so this marks incidents
    // stale.
    addSubscription(ReportCacheKeys.getRoadWorkCache().subscribe(this::onAlertsChanged));
    addSubscription(ReportCacheKeys.getAvgSpeedCheckCache().subscribe(this::onAvgSpeedChanged));
    addSubscription(ReportCacheKeys.getPoliceHotspotCache().subscribe(this::onHotspotsChanged));

    addSubscription(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(this::onRouteStateChanged));
  }

  private void onIncidentsChanged(Map it) {
    incidentsStale = true;
  }

  private void onSpeedTrapsChanged(Map it) {
    speedTrapsStale = true;
  }

  private void onTrafficJamsChanged(Map it) {
    trafficJamsStale = true;
  }

  private void onAlertsChanged(Map it) {
    incidentsStale = true;
  }

  private void onAvgSpeedChanged(Map it) {
    avgSpeedStale = true;
  }

  private void onHotspotsChanged(Map it) {
    hotspotsStale = true;
  }

  private void onRouteStateChanged(RouteEvent it) {
    int routeState = it.routeState;

    // Only these two route states force a rebuild; other states leave the flag as it is.
    if (routeState == 3 || routeState == 5) {
      locationChanged = true;
    }
  }

  /**
   * Stop call.
   */
  @Override public void onStop() {
    unsubscribeToAll();
  }

  /**
   * Called at the end of every refreshReports, after whichever per-type hooks ran.
   */
  protected abstract void onReportsUpdated();

  /**
   * Passed both as the precision for the current cell and as the radius for geoHashesAround.
   */
  protected abstract int getSearchRadius();

  protected abstract void onSpeedTrapsUpdated();

  protected abstract void onIncidentsUpdated();

  protected abstract void onTrafficJamsUpdated();

  protected abstract void onSpeedCamsUpdated();

  protected abstract void onAvgSpeedChecksUpdated();

  protected abstract void onPoliceHotspotsUpdated();

  /**
   * Does not mark anything stale, so the report appears only when its list is next rebuilt.
   */
  public final void setReport(BaseReport myReport) {
    report = myReport;
  }

  private void onLocationChanged(Location it) {
    // A missing lastBearing always forces a rebuild; otherwise only a fix that has a bearing and
    // turned 30 or more from the last baseline, by angleDifference, does.
    if (lastBearing == null || it.hasBearing() && LocationUtilsKt.angleDifference(lastBearing, it.getBearing()) >= 30) {
      locationChanged = true;
    }

    lastLocation = it;

    GeoHash current = GeoHash.fromCoordinates(it.getLatitude(), it.getLongitude(), getSearchRadius());

    // Rebuild on the first fix, on entering another cell, or when a rebuild was forced.
    if (lastCell == null || !current.equals(lastCell) || locationChanged) {
      lastCell = current;

      currentCells = GeoHashUtilsKt.geoHashesAround(it, getSearchRadius(), it.getBearing());

      fullRefresh = true;
      locationChanged = false;
      // New heading baseline for the next turn check.
      lastBearing = it.getBearing();
    }

    // Speed cams are looked up by exact location rather than by cell, so they are refreshed on
    // every update.
    speedCamsStale = true;

    refreshReports();
  }

  protected final void refreshReports() {
    // Read once so all six lists use the same report even if setReport runs during the refresh.
    BaseReport myReport = report;

    if (fullRefresh || speedTrapsStale) {
      speedTraps.clear();
      speedTraps.addAll(findSpeedTraps(currentCells));

      if (myReport instanceof SpeedTrap) {
        speedTraps.add((SpeedTrap) myReport);
      }

      speedTrapsStale = false;
      onSpeedTrapsUpdated();
    }

    if (fullRefresh || trafficJamsStale) {
      trafficJams.clear();
      trafficJams.addAll(findTrafficJams(currentCells));

      if (myReport instanceof TrafficJam) {
        trafficJams.add((TrafficJam) myReport);
      }

      trafficJamsStale = false;
      onTrafficJamsUpdated();
    }

    if (fullRefresh || incidentsStale) {
      incidents.clear();
      incidents.addAll(findIncidents(currentCells));

      if (myReport instanceof Incident) {
        incidents.add((Incident) myReport);
      }

      incidentsStale = false;
      onIncidentsUpdated();
    }

    if (fullRefresh || speedCamsStale) {
      speedCams.clear();
      // Uses lastLocation, which is null if refreshReports runs before any location update.
      speedCams.addAll(reportStore.getSpeedCams(lastLocation));

      if (myReport instanceof SpeedCam) {
        speedCams.add((SpeedCam) myReport);
      }

      speedCamsStale = false;
      onSpeedCamsUpdated();
    }

    if (fullRefresh || avgSpeedStale) {
      avgSpeedChecks.clear();
      avgSpeedChecks.addAll(findAvgSpeedChecks(currentCells));

      if (myReport instanceof AvgSpeedCheck) {
        avgSpeedChecks.add((AvgSpeedCheck) myReport);
      }

      avgSpeedStale = false;
      onAvgSpeedChecksUpdated();
    }

    if (fullRefresh || hotspotsStale) {
      policeHotspots.clear();
      policeHotspots.addAll(findPoliceHotspots(currentCells));

      if (myReport instanceof PoliceHotspot) {
        policeHotspots.add((PoliceHotspot) myReport);
      }

      hotspotsStale = false;
      onPoliceHotspotsUpdated();
    }

    // Cleared only after all six checks so each one sees the same full-refresh state.
    fullRefresh = false;

    onReportsUpdated();
  }

  private List<SpeedTrap> findSpeedTraps(List<GeoHash> cells) {
    List<SpeedTrap> result = new ArrayList<>();

    for (Integer id : getActiveIds()) {
      for (SpeedTrap report : reportStore.getSpeedTraps(id)) {
        // Traps without a geohash are dropped, unlike jams and average-speed checks.
        if (report.getGeoHash() != null && overlapsAny(report.getGeoHash(), cells)) {
          result.add(report);
        }
      }
    }

    return result;
  }

  private List<TrafficJam> findTrafficJams(List<GeoHash> cells) {
    List<TrafficJam> result = new ArrayList<>();

    for (Integer id : getActiveIds()) {
      for (TrafficJam jam : reportStore.getTrafficJams(id)) {
        // Reports without geohashes are always included
        if (jam.geoHashes == null || jam.geoHashes.size() == 0) {
          result.add(jam);
        } else if (anyNear(jam.geoHashes, cells)) {
          result.add(jam);
        }
      }
    }

    return result;
  }

  private List<AvgSpeedCheck> findAvgSpeedChecks(List<GeoHash> cells) {
    List<AvgSpeedCheck> result = new ArrayList<>();

    for (Integer id : getActiveIds()) {
      for (AvgSpeedCheck check : reportStore.getAvgSpeedChecks(id)) {
        // Same rule as traffic jams: checks without geohashes are always kept.
        if (check.geoHashes == null || check.geoHashes.size() == 0) {
          result.add(check);
        } else if (anyNear(check.geoHashes, cells)) {
          result.add(check);
        }
      }
    }

    return result;
  }

  private List<Incident> findIncidents(List<GeoHash> cells) {
    List<Incident> result = new ArrayList<>();

    for (Integer id : getActiveIds()) {
      // Incidents are filtered by filterIncidents with the context before the area check.
      for (Incident incident : IncidentFilterKt.filterIncidents(reportStore.getIncidents(id), context)) {
        if (overlapsAny(incident.getGeoHash(), cells)) {
          result.add(incident);
        }
      }

      // Road works join the incident list only while this preference is on.
      if (PreferenceKeys.signalIncidentTypeRoadWorks.getBoolean(context)) {
        for (Incident incident : IncidentFilterKt.filterIncidents(reportStore.getRoadWorks(id), context)) {
          if (overlapsAny(incident.getGeoHash(), cells)) {
            result.add(incident);
          }
        }
      }
    }

    return result;
  }

  private List<PoliceHotspot> findPoliceHotspots(List<GeoHash> cells) {
    List<PoliceHotspot> result = new ArrayList<>();

    for (Integer id : getActiveIds()) {
      for (PoliceHotspot report : reportStore.getPoliceHotspots(id)) {
        if (overlapsAny(report.getGeoHash(), cells)) {
          result.add(report);
        }
      }
    }
    return result;
  }

  /**
   * Checks overlap in both directions, so a cell matches whichever of the two hashes contains the
   * other; a null cell list matches nothing.
   */
  private static boolean overlapsAny(GeoHash point, List<GeoHash> cells) {
    if (cells != null) {
      for (GeoHash cell : cells) {
        if (cell.overlaps(point) || point.overlaps(cell)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * True when any of the report's hashes lies in any cell; an empty list gives false, which is why
   * callers handle empty lists before calling it.
   */
  private static boolean anyNear(List<GeoHash> points, List<GeoHash> cells) {
    for (GeoHash point : points) {
      if (overlapsAny(point, cells)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Mode id plus session ids, gathered in a set so an id in both places is queried only once.
   */
  private static Set<Integer> getActiveIds() {
    Set<Integer> ids = new HashSet<>();
    ids.add(SessionSettings.getMode());
    ids.addAll(SessionSettings.getIds());
    return ids;
  }
}
