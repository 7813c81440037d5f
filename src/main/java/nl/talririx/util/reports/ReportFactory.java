/*
 * Creates SpeedTrap, Incident and TrafficJam objects filled with the given position and texts.
 * Each gets a reportId that starts with test- and is built from its arguments. Nothing is stored
 * or sent here; the caller receives the report.
 */
package nl.talririx.util.reports;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.ChangeDirection;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;

/**
 * Builds the test reports that the test manager places along a demo route.
 */
public final class ReportFactory {
    private ReportFactory() {
    }

    /**
     * A speed trap at the position, checked between startTime and endTime, with the speed range
     * from fromSpeed to toSpeed km/h.
     */
    public static BaseReport createSpeedTrap(double latitude, double longitude, String startTime, String endTime,
                                             float fromSpeed, float toSpeed, String road, String place, String direction) {
        SpeedTrap speedTrap = new SpeedTrap();
        // The id is the coordinates as text, so two speed traps at the same point share an id.
        // Example: 52.1, 5.2 gives test-speedtrap-52.1,5.2.
        speedTrap.reportId = "test-speedtrap-" + latitude + "," + longitude;
        speedTrap.setRoad(road);
        speedTrap.setCoordinates(latitude, longitude);
        // The position is also kept in the float fields, which round it to float precision.
        speedTrap.latitude = (float) latitude;
        speedTrap.longitude = (float) longitude;
        // Speeds are rounded to whole numbers: 49.6 and 80.2 give speed 50-80 and speedLimit 80.
        speedTrap.speed = Math.round(fromSpeed) + "-" + Math.round(toSpeed);
        speedTrap.speedLimit = Math.round(toSpeed);
        speedTrap.road2 = place + " " + direction;
        speedTrap.note = startTime + " - " + endTime;
        return speedTrap;
    }

    public static BaseReport createIncident(double latitude, double longitude, float speedLimit, IncidentType type,
                                            int countryId, String road, String direction, String description) {
        Incident incident = new Incident();
        incident.reportId = "test-incident-" + latitude + "," + longitude;
        // The type is stored by its code, and countryId goes in through setCode.
        incident.setType(type.code);
        incident.setRoad(road);
        incident.setCoordinates(latitude, longitude);
        incident.setCode(countryId);
        incident.street = direction;
        incident.description = description;
        return incident;
    }

    // A traffic jam along the points, with the given trend
    public static TrafficJam clearReports(int countryId, ChangeDirection trend, LatLng... points) {
        TrafficJam trafficJam = new TrafficJam();
        // The id uses only the country and the number of points, so two jams with the same values
        // share an id. Example: country 3 with 4 points gives test-trafficjam-3-4.
        trafficJam.reportId = "test-trafficjam-" + countryId + "-" + points.length;
        trafficJam.setCode(countryId);
        trafficJam.sortOrder = trend;
        // Arrays.asList wraps the varargs array without copying it, so the list has a fixed size.
        trafficJam.points = Arrays.asList(points);
        // The first point becomes the jam's position; with no points the coordinates stay unset.
        if (points.length > 0) {
            trafficJam.setCoordinates(points[0].latitude, points[0].longitude);
        }
        return trafficJam;
    }
}
