/*
 * Asks the RouteService for a route between two coordinate pairs and hands the result to a
 * callback chosen by the method called. All four methods build the same
 * CalculateTalririxRouteRequest from the from/to latitude and longitude. They differ only in which
 * callback they pass: RouteSaveCallback, SpeedTrapReportCallback, IncidentReportCallback or
 * ClearReportsCallback. Every extra argument goes unchanged into that callback, so all follow-up
 * work happens there once the route call returns.
 */
package nl.talririx.managers.reports;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.services.route.RouteService;

public final class IncidentReporter {

    /**
     * The methods are static, so this instance carries no state and is not needed to call them.
     */
    public static final IncidentReporter INSTANCE = new IncidentReporter();

    private IncidentReporter() {
    }

    /**
     * Only the context and the two endpoints are used.
     */
    public static void fetchIncidentsInArea(Context context, double fromLat, double fromLon, double toLat, double toLon) {
        RouteService.getInstance(context).calculateRoute(new CalculateTalririxRouteRequest(fromLat, fromLon, toLat, toLon),
                new RouteSaveCallback(context));
    }

    public static void reportIncidentInArea(Context context, double fromLat,
                                            double fromLon, double toLat,
                                            double toLon, double incidentPoint, double adjustableSlider,
                                            float speedPoint, float additionalPoint){
        // The four report values go to the callback in the order received; swapping incidentPoint
        // and adjustableSlider here would not be caught by the compiler, since both are double.
        RouteService.getInstance(context).calculateRoute(new CalculateTalririxRouteRequest(fromLat, fromLon, toLat, toLon), new SpeedTrapReportCallback(context, incidentPoint, adjustableSlider, speedPoint , additionalPoint));
    }

    public static void reportIncidentTypeInArea(Context context, double fromLat, double
            fromLon, double toLat, double toLon,
                                                double incidentPoint, double adjustableSlider,
                                                float speedPoint, IncidentType incidentType) {
        // Same as the speed trap report, but the last argument is an IncidentType, which goes to
        // IncidentReportCallback.
        RouteService.getInstance(context).calculateRoute(new CalculateTalririxRouteRequest(fromLat, fromLon, toLat,
                toLon), new IncidentReportCallback(context, incidentPoint, adjustableSlider, speedPoint,
                incidentType));
    }

    public static void reportTrafficJamInArea(Context context, double appLocationLatitude, double
            appLocationLongitude, double appLocationLatitude2, double appLocationLongitude2, List<LatLng>
                                                      trafficJam) {
        // The two coordinate pairs become the route endpoints, and the trafficJam list goes as is
        // to ClearReportsCallback.
        RouteService.getInstance(context).calculateRoute(new CalculateTalririxRouteRequest(appLocationLatitude, appLocationLongitude,
                appLocationLatitude2, appLocationLongitude2), new ClearReportsCallback(context, trafficJam));
    }
}
