/*
 * Decides whether a speed cam near the current position may be signaled. In session mode 0 it
 * rejects cams with a speed code of 70 or less when roadMaxSnelheid is 100 or more. Other modes
 * reject one fixed cam on one road and mark certain speed-code and roadMaxSnelheid combinations as
 * only-when-ahead, which pass only within 100 m and 6 degrees of heading. Cams with code 0 off a
 * motorway are rejected while the driver is on a motorway if their id is in SpeedCamNotifier's
 * ignored list.
 */
package nl.talririx.fmcore.service.alert;

import android.location.Location;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.util.RoadNumberUtils;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public final class SpeedCamFilter {
    public static boolean shouldNotifySpeedCam(SpeedCam speedCam, Location currentLocation) {
        int type = SessionSettings.getMode();
        int roadMaxSnelheid = NavigationState.getHmpPosition();

        Float deviceSnelheidKmh = LocationState.getSpeedKmh();
        boolean onlyWhenAhead;
        // With unknown device speed or a speed code of 0 or less, none of these rules apply and
        // the cam goes on to the code-0 check.
        if (deviceSnelheidKmh != null && speedCam.getSpeedCode() > 0) {
            if (type == 0) {
                // Example: roadMaxSnelheid 100 with speed code 70 is rejected outright in mode 0,
                // while other modes turn the same case into only-when-ahead.
                if (roadMaxSnelheid >= 100 && speedCam.getSpeedCode() <= 70) {
                    return false;
                }
                onlyWhenAhead = false;
            } else {
                if (isExcludedDevice(speedCam)) {
                    return false;
                }
                // Example: roadMaxSnelheid 85, device at 90 km/h and code 50 match the fourth
                // clause; roadMaxSnelheid 120 with code 90 matches the last.
                if (roadMaxSnelheid >= 100 && speedCam.getSpeedCode() <= 70 || roadMaxSnelheid >= 100 && deviceSnelheidKmh <= 100 && speedCam.getSpeedCode() <= 70 && SpeedCamCategories.isRedLight(speedCam.speedLimit) || roadMaxSnelheid >= 100 && deviceSnelheidKmh <= 100 && speedCam.getSpeedCode() <= 50 || 80 <= roadMaxSnelheid && 90 >= roadMaxSnelheid && deviceSnelheidKmh >= 80 && speedCam.getSpeedCode() <= 50 || roadMaxSnelheid >= 120 && speedCam.getSpeedCode() <= 90) {
                    onlyWhenAhead = true;
                } else {
                    onlyWhenAhead = false;
                }
            }
        } else {
            onlyWhenAhead = false;
        }

        // Such cams are only signaled when close by and straight ahead
        if (onlyWhenAhead && currentLocation != null) {
            // angleDifference is taken as an absolute value, so up to 6 degrees on either side
            // passes.
            float distance = currentLocation.distanceTo(speedCam.getLocation());
            float bearingDiff = Math.abs(LocationUtilsKt.angleDifference(currentLocation.bearingTo(speedCam.getLocation()), currentLocation.getBearing()));
            return distance <= 100.0F && bearingDiff <= 6.0F;
        }

        // Also reached when onlyWhenAhead is set but currentLocation is null.
        if (speedCam.getCode() == 0) {
            String currentRoadName = NavigationState.getRoadName();
            // An empty road name skips the motorway test, so the cam passes.
            if (!TextUtils.isEmpty(currentRoadName) && RoadNumberUtils.isMotorway(currentRoadName) && !RoadNumberUtils.isMotorway(speedCam.road)) {
                for (String ignoredCode : SpeedCamNotifier.getIgnoredCamCodes()) {
                    if (Intrinsics.areEqual(speedCam.reportId, ignoredCode)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private static boolean isExcludedDevice(SpeedCam speedCam) {
        return Intrinsics.areEqual(speedCam.reportId, "1048243") && Intrinsics.areEqual("A7", NavigationState.getRoadName());
    }

    private SpeedCamFilter() {
    }

    /**
     * Public constructor with an unused marker byte; SpeedCamNotifier.FILTER is built through it.
     */
    public SpeedCamFilter(byte marker) {
        this();
    }
}
