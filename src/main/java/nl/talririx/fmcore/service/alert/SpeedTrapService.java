/*
 * Watches location updates against the speed traps reported in the current area and signals the
 * traps the driver is heading towards. Area lists arrive on one bus and are swapped in under a
 * lock. Each location update from another bus copies that list, picks the traps within a
 * speed-based distance, and tests them against heading, road and direction. Matching traps are
 * reported, stored and tracked. Tracked traps are later reported as ended and dropped once they
 * are passed or out of range. Subclasses must set trapStore and context before location updates
 * arrive.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.data.model.reports.RecentReportTracker;
import nl.talririx.fmcore.data.model.reports.ReportList;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.markers.MarkerCache;
import nl.talririx.fmcore.util.DrivingDetector;
import rx.schedulers.Schedulers;

public class SpeedTrapService extends BaseTask {

    /**
     * Receives add, update and remove calls as traps are signalled, approached within 50 meters,
     * or left far behind; subclasses set it.
     */
    protected MarkerCache trapStore;

    /**
     * Guards only the swap and copy of pendingTraps; the location handlers synchronize on the
     * instance itself.
     */
    private final Object lock = new Object();
    /**
     * Traps that have been signalled and are followed until they expire.
     */
    private List<SpeedTrap> speedTraps = new ArrayList<>();
    private RecentReportTracker notifiedTraps = new RecentReportTracker('\0');
    /**
     * Latest area list from the bus; it is replaced as a whole and read only through a copy.
     */
    private List<SpeedTrap> pendingTraps = new ArrayList<>();

    /**
     * Previous location, whose bearing is passed to the driving checks as the earlier heading;
     * null until the first update has been handled.
     */
    private Location lastLocation;

    protected Context context;

    @Override
    public final void onStart() {
        // Location updates are handled on the computation scheduler, apart from the area list
        // subscription, which is why pendingTraps is touched only under lock.
        addSubscription(LocationBuses.getBus50M().subscribe(this::onLocationChanged, Schedulers.computation()));
        addSubscription(AreaBuses.getSpeedTrapsInArea().subscribe(list -> setSpeedTraps(list)));
    }

    @Override
    public final void onStop() {
        process.unsubscribeAll();
    }

    /**
     * Regular check: true when DrivingDetector finds the driver heading towards the trap, using
     * the configured padding and the road name. Once within 50 meters it also marks the trap as
     * updated in the store. A null trap or a trap without a location gives false.
     */
    private boolean checkSpeedTrap(Location location, SpeedTrap speedTrap) {
        if (speedTrap != null && speedTrap.getLocation() != null) {
            ConfigHolder.isTestBuild();

            // In the Netherlands a speed trap further away than 50 meters is skipped while a bearing is known
            if (!Countries.isNetherlands(speedTrap.getCode()) || NavigationState.getBearing() == null || location.distanceTo(speedTrap.getLocation()) <= 50) {
                // Reached when the trap is outside the Netherlands, no bearing is known, or the
                // trap is within 50 meters; for example, a Dutch trap 80 meters away with a known
                // bearing never gets here.
                Float lastLocationBearing = null;

                // Without a previous fix the earlier bearing stays null.
                if (lastLocation != null) {
                    lastLocationBearing = lastLocation.getBearing();
                }
                if (DrivingDetector.INSTANCE.isDrivingTowardsNamed(location, location.getBearing(), speedTrap.getLocation(), lastLocationBearing, speedTrap.latitude, speedTrap.longitude, ConfigHolder.getFeatureConfig().getPadding(context), NavigationState.getRoadName())) {
                    // A speed trap should be acknowledged as soon as it's very close by
                    if (location.distanceTo(speedTrap.getLocation()) <= 50) {
                        trapStore.updateSpeedTrap(speedTrap);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * HMP check: only traps on the road currently being navigated count, so an empty road name
     * gives false. The direction suits when it equals the trap's source or either side is UNKNOWN.
     * Then the same heading test as the regular check runs, but without the road name.
     */
    private boolean checkSpeedTrapHmp(Location location, SpeedTrapHmp speedTrapHmp) {
        if (speedTrapHmp != null && speedTrapHmp.getLocation() != null) {
            String roadName = NavigationState.getRoadName();
            if (!TextUtils.isEmpty(roadName)) {
                if (roadName.equals(speedTrapHmp.road)) {
                    SortOrder direction = NavigationState.getDirection();
                    boolean directionSuits = false;
                    // For example, travelling in a known direction towards a trap whose source is
                    // UNKNOWN still suits.
                    if (direction.equals(SortOrder.UNKNOWN) || speedTrapHmp.source.equals(SortOrder.UNKNOWN)) {
                        directionSuits = true;
                    } else if (direction.equals(speedTrapHmp.source)) {
                        directionSuits = true;
                    }

                    if (directionSuits) {
                        Float lastLocationBearing = null;

                        if (lastLocation != null) {
                            lastLocationBearing = lastLocation.getBearing();
                        }
                        if (DrivingDetector.INSTANCE.isDrivingTowardsSimple(location, location.getBearing(), speedTrapHmp.getLocation(), lastLocationBearing, speedTrapHmp.latitude, speedTrapHmp.longitude, ConfigHolder.getFeatureConfig().getPadding(context))) {
                            // A speed trap should be acknowledged as soon as it's very close by
                            if (location.distanceTo(speedTrapHmp.getLocation()) <= 50) {
                                trapStore.updateSpeedTrap(speedTrapHmp);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops tracked traps that the driver is no longer heading towards and that lie farther than
     * the distance computed for 10 at the current speed, sending each an ended report (false)
     * before removing it. It is synchronized on the instance like onLocationChanged, which calls
     * it while already holding that monitor.
     */
    private synchronized void removeExpiredTraps(Location location) {
        float rangeAroundOneDecimal = DrivingDetector.INSTANCE.calculateSpeedDistance(10, location.getSpeed());

        Iterator<SpeedTrap> it = speedTraps.iterator();
        while (it.hasNext()) {
            SpeedTrap speedTrap = it.next();
            boolean isDriving;

            if (speedTrap instanceof SpeedTrapHmp) {
                isDriving = checkSpeedTrapHmp(location, speedTrap.asSpeedTrapHmp());
            } else {
                isDriving = checkSpeedTrap(location, speedTrap);
            }

            // A trap stays tracked while the heading test still passes or while it is still within
            // that range.
            if (isDriving || location.distanceTo(speedTrap.getLocation()) <= rangeAroundOneDecimal) continue;

            ConfigHolder.getReportManager().sendReportOptionally(context, speedTrap, false);
            it.remove();
        }
    }

    /**
     * Runs once per location update. With no area traps it only expires the tracked ones;
     * otherwise it selects candidates, signals new traps, then expires. Because lastLocation is
     * saved last, the checks in this run compare against the previous fix.
     */
    public synchronized void onLocationChanged(Location location) {
        if (pendingTraps == null || pendingTraps.size() == 0) {
            removeExpiredTraps(location);
            lastLocation = location;
            return;
        }

        // The signalling range grows with speed through the configured padding; traps within it
        // are candidates.
        float speedDistanceForSignaling = DrivingDetector.INSTANCE.calculateSpeedDistance(ConfigHolder.getFeatureConfig().getPadding(context), location.getSpeed());
        List<SpeedTrap> nearbyTraps = new ArrayList<>();

        // Iterates a fresh copy, so a concurrent setSpeedTraps cannot change the list during the
        // loop.
        for (SpeedTrap speedTrap : new ArrayList<>(getSpeedTraps())) {
            if (speedTrap.getLocation() != null) {
                Float distanceToSpeedTrap = location.distanceTo(speedTrap.getLocation());

                if (distanceToSpeedTrap <= speedDistanceForSignaling) {
                    nearbyTraps.add(speedTrap);
                } else if (distanceToSpeedTrap > speedDistanceForSignaling * 2 && speedTrap instanceof SpeedTrapHmp) {
                    trapStore.removeSpeedTrap(speedTrap);
                }
            }
        }

        // Iterate possible speed traps nearby.
        for (SpeedTrap speedTrap : nearbyTraps) {
            boolean isDriving = false;

            // An HMP trap that fails its own check is retried as a regular trap below.
            if (speedTrap instanceof SpeedTrapHmp) {
                boolean wasRecentlyReported = notifiedTraps.wasRecentlyReported(speedTrap.asSpeedTrapHmp());
                isDriving = !wasRecentlyReported && checkSpeedTrapHmp(location, speedTrap.asSpeedTrapHmp());
            }
            // Otherwise check it as a regular speed trap
            if (!isDriving) {
                boolean wasRecentlyReported = notifiedTraps.wasRecentlyReported(speedTrap);
                isDriving = !wasRecentlyReported && checkSpeedTrap(location, speedTrap);
            }

            // Both checks skip recently reported traps, so a trap marked here is not signalled
            // again while the tracker still lists it.
            if (isDriving) {
                trapStore.addSpeedTrap(speedTrap);
                notifiedTraps.markReported(speedTrap);

                // Is driving towards said speed trap, signal it.
                ConfigHolder.getReportManager().sendReportOptionally(context, speedTrap, true);

                // Keep tracking notified speed traps.
                speedTraps.add(speedTrap);
            }
        }

        // Check / remove all current speed traps to see if they should be removed.
        removeExpiredTraps(location);

        // Save this last location for next run.
        lastLocation = location;
    }

    /**
     * Called from the area bus; stores the list by reference without copying it.
     */
    private void setSpeedTraps(List<SpeedTrap> pendingTraps) {
        synchronized (lock) {
            this.pendingTraps = pendingTraps;
        }
    }

    /**
     * Returns a new ReportList built from the current pending list while holding lock.
     */
    private ReportList<SpeedTrap> getSpeedTraps() {
        synchronized (lock) {
            return new ReportList<>(pendingTraps);
        }
    }
}
