/*
 * Turns incoming JSON messages into typed response objects, after first sorting out what kind of
 * message each one is. A static initializer fills two lookup tables once: eventMap, keyed by each
 * response class's simple name, and parkingMap, keyed by parking response names. The is* checks
 * read fields such as "type", "timestamp" and "info.eventID", and they log and return false
 * instead of throwing when JSON access fails. getGeneralEvent and getParkingEvent read the
 * object's "type" value and pick the class from the matching table. They then pass that class to
 * convertInstanceOfObject, which calls the class's JSONObject constructor through reflection.
 */
package landeto.cits.sdk.core.utils;

import android.text.TextUtils;
import android.util.Log;

import landeto.cits.sdk.core.model.response.Accident;
import landeto.cits.sdk.core.model.response.AccidentInvestigation;
import landeto.cits.sdk.core.model.response.AccidentWithLorry;
import landeto.cits.sdk.core.model.response.Advice;
import landeto.cits.sdk.core.model.response.AnimalsOnTheRoad;
import landeto.cits.sdk.core.model.response.BridgeClosed;
import landeto.cits.sdk.core.model.response.BrokenDownLorry;
import landeto.cits.sdk.core.model.response.BrokenDownVehicle;
import landeto.cits.sdk.core.model.response.CarParkClosed;
import landeto.cits.sdk.core.model.response.CarParkSpacesAvailable;
import landeto.cits.sdk.core.model.response.CarriagewayClosed;
import landeto.cits.sdk.core.model.response.ChangedTrafficRegulations;
import landeto.cits.sdk.core.model.response.ClearanceWorks;
import landeto.cits.sdk.core.model.response.DangerousDrivingConditions;
import landeto.cits.sdk.core.model.response.DenseTrafficSurroundingOnramp;
import landeto.cits.sdk.core.model.response.DynamicSpeedLimit;
import landeto.cits.sdk.core.model.response.Expectations;
import landeto.cits.sdk.core.model.response.ExpressLaneClosed;
import landeto.cits.sdk.core.model.response.ExpressLaneOpen;
import landeto.cits.sdk.core.model.response.Fog;
import landeto.cits.sdk.core.model.response.GhostDriver;
import landeto.cits.sdk.core.model.response.GrassFire;
import landeto.cits.sdk.core.model.response.IceOnTheRoad;
import landeto.cits.sdk.core.model.response.IncomingEmergencyVehicle;
import landeto.cits.sdk.core.model.response.LaneClosed;
import landeto.cits.sdk.core.model.response.LaneConfigurationChange;
import landeto.cits.sdk.core.model.response.MaintenanceWorks;
import landeto.cits.sdk.core.model.response.Manifestation;
import landeto.cits.sdk.core.model.response.Market;
import landeto.cits.sdk.core.model.response.MergingTrafficFromOnRamp;
import landeto.cits.sdk.core.model.response.NoOvertakingAllowed;
import landeto.cits.sdk.core.model.response.NormalTrafficRegulations;
import landeto.cits.sdk.core.model.response.ObjectsOnTheRoad;
import landeto.cits.sdk.core.model.response.OilOnTheRoad;
import landeto.cits.sdk.core.model.response.OverheightVehicle;
import landeto.cits.sdk.core.model.response.OvertakingInformation;
import landeto.cits.sdk.core.model.response.Parking;
import landeto.cits.sdk.core.model.response.PeopleOnTheRoad;
import landeto.cits.sdk.core.model.response.PoliceCheckpoint;
import landeto.cits.sdk.core.model.response.PoliceDirectingTraffic;
import landeto.cits.sdk.core.model.response.ResurfacingWorks;
import landeto.cits.sdk.core.model.response.RoadMarkingWorks;
import landeto.cits.sdk.core.model.response.RoadWorks;
import landeto.cits.sdk.core.model.response.SpeedAdvice;
import landeto.cits.sdk.core.model.response.SpillageOnTheRoad;
import landeto.cits.sdk.core.model.response.StaticSpeedLimit;
import landeto.cits.sdk.core.model.response.StationaryEmergencyVehicle;
import landeto.cits.sdk.core.model.response.TemporaryTrafficLights;
import landeto.cits.sdk.core.model.response.TestMessage;
import landeto.cits.sdk.core.model.response.TrafficCongestion;
import landeto.cits.sdk.core.model.response.TrafficLight;
import landeto.cits.sdk.core.model.response.TrafficLightBroken;
import landeto.cits.sdk.core.model.response.VMSDanger;
import landeto.cits.sdk.core.model.response.VMSLaneClosed;
import landeto.cits.sdk.core.model.response.VMSLaneDivertLeft;
import landeto.cits.sdk.core.model.response.VMSLaneDivertRight;
import landeto.cits.sdk.core.model.response.VMSLaneOpen;
import landeto.cits.sdk.core.model.response.VMSRestrictionEnd;
import landeto.cits.sdk.core.model.response.VMSSpeedLimit;
import landeto.cits.sdk.core.model.response.Weather;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.model.response.parking.BaseParkingEvent;
import landeto.cits.sdk.core.model.response.parking.ParkingEvent;
import landeto.cits.sdk.core.model.response.parking.ParkingsNearEvent;
import landeto.cits.sdk.core.model.response.parking.RouteEvent;
import landeto.cits.sdk.core.model.response.special.EventDeletion;
import landeto.cits.sdk.core.model.response.special.Ping;
import landeto.cits.sdk.core.model.response.special.PositionRate;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectParserHelper {

    private static final String TAG = "ObjectParserHelper";
    /**
     * Keys come from getSimpleName, so an incoming "type" must equal a class's simple name
     * exactly, and renaming one of these classes changes the string it accepts. The map is filled
     * only in the static block, and getEventMap hands out copies, never this instance.
     */
    private static HashMap<String, Class> eventMap;
    /**
     * Unlike eventMap, the keys here are response names and not class names; for example,
     * "ParkingResponse" builds a ParkingEvent.
     */
    private static HashMap<String, Class> parkingMap;

    static {

        eventMap = new HashMap<String, Class>();

        // EventDeletion is registered so that getGeneralEvent can build deletions, even though
        // getEventMap leaves it out of the map it returns.
        eventMap.put(EventDeletion.class.getSimpleName(), EventDeletion.class);

        eventMap.put(StaticSpeedLimit.class.getSimpleName(), StaticSpeedLimit.class);
        eventMap.put(DynamicSpeedLimit.class.getSimpleName(), DynamicSpeedLimit.class);
        eventMap.put(SpeedAdvice.class.getSimpleName(), SpeedAdvice.class);
        eventMap.put(VMSSpeedLimit.class.getSimpleName(), VMSSpeedLimit.class);
        eventMap.put(VMSDanger.class.getSimpleName(), VMSDanger.class);
        eventMap.put(VMSLaneOpen.class.getSimpleName(), VMSLaneOpen.class);
        eventMap.put(VMSLaneClosed.class.getSimpleName(), VMSLaneClosed.class);
        eventMap.put(VMSLaneDivertLeft.class.getSimpleName(), VMSLaneDivertLeft.class);
        eventMap.put(VMSLaneDivertRight.class.getSimpleName(), VMSLaneDivertRight.class);

        eventMap.put(ExpressLaneOpen.class.getSimpleName(), ExpressLaneOpen.class);
        eventMap.put(ExpressLaneClosed.class.getSimpleName(), ExpressLaneClosed.class);


        eventMap.put(TrafficCongestion.class.getSimpleName(), TrafficCongestion.class);

        eventMap.put(Accident.class.getSimpleName(), Accident.class);

        eventMap.put(BrokenDownVehicle.class.getSimpleName(), BrokenDownVehicle.class);
        eventMap.put(GhostDriver.class.getSimpleName(), GhostDriver.class);
        eventMap.put(DangerousDrivingConditions.class.getSimpleName(), DangerousDrivingConditions.class);
        eventMap.put(Manifestation.class.getSimpleName(), Manifestation.class);

        eventMap.put(RoadWorks.class.getSimpleName(), RoadWorks.class);
        eventMap.put(CarriagewayClosed.class.getSimpleName(), CarriagewayClosed.class);
        eventMap.put(BridgeClosed.class.getSimpleName(), BridgeClosed.class);

        eventMap.put(AccidentWithLorry.class.getSimpleName(), AccidentWithLorry.class);
        eventMap.put(AccidentInvestigation.class.getSimpleName(), AccidentInvestigation.class);
        eventMap.put(BrokenDownLorry.class.getSimpleName(), BrokenDownLorry.class);

        eventMap.put(LaneClosed.class.getSimpleName(), LaneClosed.class);
        eventMap.put(ObjectsOnTheRoad.class.getSimpleName(), ObjectsOnTheRoad.class);
        eventMap.put(SpillageOnTheRoad.class.getSimpleName(), SpillageOnTheRoad.class);
        eventMap.put(AnimalsOnTheRoad.class.getSimpleName(), AnimalsOnTheRoad.class);
        eventMap.put(OilOnTheRoad.class.getSimpleName(), OilOnTheRoad.class);
        eventMap.put(PeopleOnTheRoad.class.getSimpleName(), PeopleOnTheRoad.class);
        eventMap.put(IceOnTheRoad.class.getSimpleName(), IceOnTheRoad.class);

        eventMap.put(Market.class.getSimpleName(), Market.class);
        eventMap.put(PoliceDirectingTraffic.class.getSimpleName(), PoliceDirectingTraffic.class);
        eventMap.put(Fog.class.getSimpleName(), Fog.class);
        eventMap.put(OverheightVehicle.class.getSimpleName(), OverheightVehicle.class);

        eventMap.put(OvertakingInformation.class.getSimpleName(), OvertakingInformation.class);

        eventMap.put(IncomingEmergencyVehicle.class.getSimpleName(), IncomingEmergencyVehicle.class);
        eventMap.put(StationaryEmergencyVehicle.class.getSimpleName(), StationaryEmergencyVehicle.class);

        eventMap.put(MaintenanceWorks.class.getSimpleName(), MaintenanceWorks.class);
        eventMap.put(ResurfacingWorks.class.getSimpleName(), ResurfacingWorks.class);
        eventMap.put(RoadMarkingWorks.class.getSimpleName(), RoadMarkingWorks.class);
        eventMap.put(TemporaryTrafficLights.class.getSimpleName(), TemporaryTrafficLights.class);
        eventMap.put(ClearanceWorks.class.getSimpleName(), ClearanceWorks.class);

        eventMap.put(GrassFire.class.getSimpleName(), GrassFire.class);

        eventMap.put(ChangedTrafficRegulations.class.getSimpleName(), ChangedTrafficRegulations.class);

        eventMap.put(PoliceCheckpoint.class.getSimpleName(), PoliceCheckpoint.class);

        eventMap.put(TestMessage.class.getSimpleName(), TestMessage.class);

        eventMap.put(Advice.class.getSimpleName(), Advice.class);
        eventMap.put(Expectations.class.getSimpleName(), Expectations.class);

        eventMap.put(Weather.class.getSimpleName(), Weather.class);

        eventMap.put(Parking.class.getSimpleName(), Parking.class);
        eventMap.put(NormalTrafficRegulations.class.getSimpleName(), NormalTrafficRegulations.class);

        eventMap.put(NoOvertakingAllowed.class.getSimpleName(), NoOvertakingAllowed.class);
        eventMap.put(VMSRestrictionEnd.class.getSimpleName(), VMSRestrictionEnd.class);
        eventMap.put(CarParkSpacesAvailable.class.getSimpleName(), CarParkSpacesAvailable.class);
        eventMap.put(CarParkClosed.class.getSimpleName(), CarParkClosed.class);

        eventMap.put(LaneConfigurationChange.class.getSimpleName(), LaneConfigurationChange.class);
        eventMap.put(MergingTrafficFromOnRamp.class.getSimpleName(), MergingTrafficFromOnRamp.class);
        eventMap.put(TrafficLight.class.getSimpleName(), TrafficLight.class);
        eventMap.put(TrafficLightBroken.class.getSimpleName(), TrafficLightBroken.class);

        // Ping and PositionRate are in the table as well, so once isPing or isPositionRate has
        // matched the same "type" string, getGeneralEvent can build the object.
        eventMap.put(Ping.class.getSimpleName(), Ping.class);
        eventMap.put(PositionRate.class.getSimpleName(), PositionRate.class);

        eventMap.put(DenseTrafficSurroundingOnramp.class.getSimpleName(), DenseTrafficSurroundingOnramp.class);



        parkingMap = new HashMap<String, Class>();

        // getParkingEvent is the only shown method that reads this table, so these three names are
        // the only types it accepts.
        parkingMap.put("ParkingResponse", ParkingEvent.class);
        parkingMap.put("ParkingsNearResponse", ParkingsNearEvent.class);
        parkingMap.put("RouteResponse", RouteEvent.class);
    }

    /**
     * Returns false when "type" is absent or differs in case; any JSONException from reading it is
     * logged and also gives false.
     */
    public static boolean isPing(JSONObject object) {
        try {
            return object.has("type") && object.getString("type").equals("Ping");
        } catch (JSONException ex) {
            Log.e(TAG, "Error", ex);
        }

        return false;
    }

    public static boolean isPositionRate(JSONObject object) {
        try {
            return object.has("type") && object.getString("type").equals("PositionRate");
        } catch (JSONException ex) {
            Log.e(TAG, "Error", ex);
        }

        return false;
    }

    /**
     * "EventSyncListRequest" is in neither table, so such an object is only recognised here and
     * cannot be built by getGeneralEvent or getParkingEvent.
     */
    public static boolean isServerEventSyncListRequest(JSONObject object) {
        try {
            return object.has("type") && object.getString("type").equals("EventSyncListRequest");
        } catch (JSONException ex) {
            Log.e(TAG, "Error", ex);
        }

        return false;
    }

    /**
     * The checks run in order, and the first one that matches wins. A "requestID" key, a positive
     * "timestamp" or the type "ErrorType" each accept the object without looking at anything else.
     * Otherwise the object needs a non-empty "type" and an "info" object whose "eventID" is
     * non-empty. Example: {"type":"Fog","info":{"eventID":"e1"}} gives true, while
     * {"type":"Fog","info":{}} gives false at the eventID check.
     */
    public static boolean isEvent(JSONObject object) {
        try {
            if (object.has("requestID")) {
                return true;
            }

            // A timestamp of 0 or below falls through to the type checks. A non-numeric timestamp
            // makes getInt throw, and that is caught below, so the whole call returns false before
            // any later check runs.
            if (object.has("timestamp") && object.getInt("timestamp") > 0) {
                return true;
            }

            if (object.has("type") && object.getString("type").equals("ErrorType")) {
                return true;
            }

            if (!object.has("type")) {
                return false;
            }

            if (TextUtils.isEmpty(object.getString("type"))) {
                return false;
            }

            if (!object.has("info")) {
                return false;
            }

            // If "info" is present but is not a JSON object, getJSONObject throws, and the method
            // returns false through the catch.
            if (!object.getJSONObject("info").has("eventID")) {
                return false;
            } else if (TextUtils.isEmpty(object.getJSONObject("info").getString("eventID"))) {
                return false;
            }

            return true;
        } catch (JSONException ex) {
            Log.e(TAG, "Error", ex);
        }
        return false;
    }

    /**
     * Copying first keeps the static table unchanged for later lookups, while callers get a map
     * without the EventDeletion entry.
     */
    public static HashMap<String, Class> getEventMap() {
        HashMap<String, Class> map = new HashMap<String, Class>(eventMap);
        map.remove(EventDeletion.class.getSimpleName());

        map.remove(EventDeletion.class.getSimpleName());

        return map;
    }

    /**
     * Builds a new map on each call, holding only the StaticSpeedLimit entry, so changes a caller
     * makes are not seen by others.
     */
    public static HashMap<String, Class> getShortEventMap() {
        HashMap<String, Class> map = new HashMap<String, Class>();
        map.put(StaticSpeedLimit.class.getSimpleName(), StaticSpeedLimit.class);

        return map;
    }

    /**
     * Gives true when the key exists and getString can read its value; a JSONException is logged
     * and gives false.
     */
    public static boolean isTimestamp(JSONObject object) {
        try {
            return object.has("timestamp") && object.getString("timestamp") != null;
        } catch (JSONException ex) {
            Log.e(TAG, "Error", ex);
        }

        return false;
    }

    /**
     * Unlike the other checks, this one catches every Exception, so a null object or a missing
     * "type" both log and return false.
     */
    public static boolean isCurrentType(JSONObject object, String type) {
        try {
            return object.getString("type").equals(type);
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        }

        return false;
    }

    /**
     * A missing "type" is not caught here: its JSONException reaches the caller, while an unknown
     * type raises UnsupportedObjectType. Example: type "Fog" selects Fog.class, which is built as
     * new Fog(object), and the result is cast to BaseEvent.
     */
    public static BaseEvent getGeneralEvent(JSONObject object) throws UnsupportedObjectType,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException {
        String type = object.getString("type");

        if (!eventMap.containsKey(type)) {
            throw new UnsupportedObjectType("Not supported type: " + type);
        }

        return (BaseEvent) convertInstanceOfObject(eventMap.get(type), object);
    }

    /**
     * Works like getGeneralEvent but uses parkingMap. For example, type "RouteResponse" produces a
     * RouteEvent through its JSONObject constructor.
     */
    public static BaseParkingEvent getParkingEvent(JSONObject object) throws UnsupportedObjectType,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException {

        String type = object.getString("type");

        if (!parkingMap.containsKey(type)) {
            throw new UnsupportedObjectType("Not supported type: " + type);
        }

        return (BaseParkingEvent) convertInstanceOfObject(parkingMap.get(type), object);
    }

    /**
     * getConstructor finds only a public constructor whose single parameter is JSONObject; a class
     * without one fails with NoSuchMethodException. Any exception thrown inside that constructor
     * reaches the caller wrapped in InvocationTargetException.
     */
    public static <T> T convertInstanceOfObject(Class<T> clazz, JSONObject object)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {

        return clazz.getConstructor(JSONObject.class).newInstance(object);
    }

    /**
     * Same comparison as isCurrentType, but it catches only JSONException, so a null object is not
     * absorbed here.
     */
    private static boolean isObjectWithType(JSONObject object, String type) {
        try {
            return object.getString("type").equals(type);
        } catch (JSONException ex) {
            Log.e(TAG, "Error", ex);
        }

        return false;
    }
}
