/*
 * Static helpers on events, each taking its receiver as the first argument. They classify an event
 * by its runtime class and convert a RoadWorks event into an Incident. The conversion takes the
 * report id and location from a CitsRoadWorks wrapper, and the current location, session mode and
 * road name from global state.
 */
package nl.talririx.extensions;

import android.location.Location;

import landeto.cits.sdk.core.model.response.Accident;
import landeto.cits.sdk.core.model.response.AccidentInvestigation;
import landeto.cits.sdk.core.model.response.AccidentWithLorry;
import landeto.cits.sdk.core.model.response.ClearanceWorks;
import landeto.cits.sdk.core.model.response.IncomingEmergencyVehicle;
import landeto.cits.sdk.core.model.response.RoadWorks;
import landeto.cits.sdk.core.model.response.TrafficCongestion;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import nl.talririx.data.model.cits.CitsRoadWorks;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.SessionSettings;

public final class CitsEventExtensionsKt {

    public static boolean isIncident(BaseEvent $receiver) {

        // Five event classes count as incidents, and any other class or null gives false.
        return $receiver instanceof Accident
               || $receiver instanceof AccidentInvestigation
               || $receiver instanceof AccidentWithLorry
               || $receiver instanceof RoadWorks
               || $receiver instanceof ClearanceWorks;
    }

    public static boolean isTrafficCongestion(BaseEvent $receiver) {

        return $receiver instanceof TrafficCongestion;
    }

    public static boolean isEmergencyVehicle(BaseEvent $receiver) {

        return $receiver instanceof IncomingEmergencyVehicle;
    }

    public static IncomingEmergencyVehicle asEmergencyVehicle(BaseEvent $receiver) {

        // The cast is unchecked, so call isEmergencyVehicle first, because any other event class
        // throws ClassCastException.
        return (IncomingEmergencyVehicle) $receiver;
    }

    public static Incident toIncident(RoadWorks $receiver) {

        CitsRoadWorks citsRoadWorks = new CitsRoadWorks($receiver);

        Incident incident = new Incident();
        incident.reportId = citsRoadWorks.reportId;

        Location location = citsRoadWorks.getLocation();
        // Without a location the geohash stays unset, though setLocation below still receives
        // null.
        if (location != null) {
            incident.setGeoHash(GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), 5));
        }

        incident.setLocation(location);
        incident.setType(Integer.valueOf(IncidentType.WERKZAAMHEDEN.code));
        // The global state is read at call time, so the result depends on where the device is when
        // converting, and with no current location distance is null.
        Location currentLocation = LocationState.getLocation();
        incident.distance = currentLocation != null ? Float.valueOf(currentLocation.getBearing()) : null;
        incident.verified = true;
        incident.hidden = false;
        incident.setCode(SessionSettings.getMode());
        incident.priority = 0;
        incident.description = "";
        incident.setRoad(NavigationState.getRoadName());

        return incident;
    }
}
