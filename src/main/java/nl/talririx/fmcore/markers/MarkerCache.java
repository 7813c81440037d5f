/*
 * Keeps an in-memory set of markers built from speed camera and speed trap reports, each tagged
 * with an external id taken from the report's reportId. Adding a report builds a SavingMarker from
 * the report plus the current location, speed and road state. Updates and removals look entries up
 * by external id in a copied snapshot, then change the live set under lock. The context must be
 * set before markers are added, because descriptions are localized through it.
 */
package nl.talririx.fmcore.markers;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.RoadNumberUtils;

@Deprecated
public class MarkerCache {

    protected Context context;

    private final Object lock = new Object();

    /**
     * SavingMarker overrides neither equals nor hashCode, so the set compares markers by identity
     * and can hold two markers with the same external id.
     */
    private Set<SavingMarker> entries = Collections.synchronizedSet(new HashSet<SavingMarker>());

    private void addEntry(SavingMarker marker) {
        // Markers with a null or empty external id are dropped without notice.
        if (TextUtils.isEmpty(marker.externalId)) return;

        synchronized (lock) {
            entries.add(marker);
        }
    }

    private void removeEntry(SavingMarker marker) {
        if (marker == null) return;

        synchronized (lock) {
            entries.remove(marker);
        }
    }

    /**
     * Callers loop over this snapshot, so removing entries from the live set during the loop does
     * not disturb the iteration.
     */
    private List<SavingMarker> copyEntries() {
        synchronized (lock) {
            return new ArrayList<>(entries);
        }
    }

    public final void addSpeedCam(SpeedCam speedCam) {
        SavingMarker marker = new SavingMarker();

        marker.setMaxSpeed(speedCam.getSpeedCode());

        Float speedKmh = LocationState.getSpeedKmh();
        if (speedKmh != null) {
            marker.setUserSpeed(speedKmh.intValue());
        }

        // Concatenation turns reportId into its string form, which is the form the removal methods
        // compare against.
        marker.externalId = "" + speedCam.reportId;
        marker.location = new LatLng(speedCam.getLocation().getLatitude(), speedCam.getLocation().getLongitude());
        marker.markerType = "Flitspaal";
        marker.description =
                SpeedCamCategories.getLocalizedName(speedCam.speedLimit, context, Countries.isUnitedKingdom(SessionSettings.getMode())) +
                        " op de " + speedCam.road + " in " + speedCam.description;
        marker.speedLimitText = Countries.getCode(speedCam.getCode());
        // A marker counts as motorway only when the speed code is at least 100 and the current
        // navigation road matches the 'A' prefix. The camera's own road is not checked here.
        marker.isSnelweg = speedCam.getSpeedCode() >= 100 && RoadNumberUtils.matchesRoadPrefix('A', NavigationState.getRoadName());

        addEntry(marker);
    }

    public final void removeSpeedCam(SpeedCam speedCam) {
        removeByExternalId("" + speedCam.reportId);
    }

    public final void removeSpeedCamById(SpeedCam speedCam) {
        removeMatchingExternalId("" + speedCam.reportId);
    }

    public final void addSpeedTrap(SpeedTrap speedTrap) {
        SavingMarker marker = new SavingMarker();

        Location location = LocationState.getLocation();

        if (location != null) {
            // Location speed is in meters per second, and multiplying by 3.6 gives km/h: 25 m/s
            // becomes 90, truncated to an int.
            marker.setUserSpeed((int) (location.getSpeed() * 3.6));
        }

        marker.externalId = speedTrap.reportId;
        marker.location = new LatLng(speedTrap.getLocation().getLatitude(), speedTrap.getLocation().getLongitude());
        marker.markerType = "Flitser";
        marker.description = speedTrap.getSummary(context);
        marker.isSnelweg = RoadNumberUtils.matchesRoadPrefix('A', speedTrap.road);
        marker.speedLimitText = Countries.getCode(speedTrap.getCode());

        addEntry(marker);
    }

    /**
     * Only the first entry with the report's id is updated. It is taken out and put back, so the
     * set holds it after the change.
     */
    public final void updateSpeedTrap(SpeedTrap speedTrap) {
        List<SavingMarker> list = copyEntries();
        for (SavingMarker e : list) {
            if (e.externalId.equals(speedTrap.reportId)) {
                removeEntry(e);
                if (NavigationState.getRoadName() != null && NavigationState.getRoadName().equals(speedTrap.road)) {
                    // When the user is on the trap's road, maxSpeed is set to the value of
                    // NavigationState.getHmpPosition().
                    e.setMaxSpeed(NavigationState.getHmpPosition());
                }
                addEntry(e);
                break;
            }
        }
    }

    public final void removeSpeedTrap(SpeedTrap speedTrap) {
        removeMatchingExternalId(speedTrap.reportId);
    }

    /**
     * Removes only the first entry whose id matches, and further entries with the same id stay.
     * removeMatchingExternalId follows the same steps.
     */
    private void removeByExternalId(String externalId) {
        List<SavingMarker> list = copyEntries();
        for (SavingMarker m : list) {
            if (m.externalId.equals(externalId)) {
                removeEntry(m);
                break;
            }
        }
    }

    private void removeMatchingExternalId(String externalId) {
        // remove markers
        List<SavingMarker> list = copyEntries();
        for (SavingMarker marker : list) {
            // equals is called on the stored id, which addEntry guarantees is non-empty.
            if (marker.externalId.equals(externalId)) {
                removeEntry(marker);
                break;
            }
        }
    }
    
}
