package landeto.cits.sdk.core.interfaces;

import android.location.Location;

import landeto.cits.sdk.core.model.request.objects.Point;

import java.util.ArrayList;

/**
 * Outgoing requests to the service: parking and route queries, event confirmations, floating car
 * data (FCD) switching and location reports. Each call needs init first.
 */
public interface RequestManagerInterface {
    /**
     * Call this function when you want to initialize CitsRequestManager
     */
    void init(UserLocationProvider userLocationProvider);

    /**
     * Call this function when you want to destroy CitsRequestManager
     */
    void destroy();


    /**
     * Method for getting parkings near a location
     * @param location - which point on the map will be used as center of radius
     * @param type - type of parking
     * @param allowableParkings - include parkings in request?
     * @param allowableGasStations - include gas stations in request?
     */
    void getParkingsNear(Location location, String type, boolean allowableParkings, boolean allowableGasStations);

    /**
     * Method for getting info about one parking
     */
    void getParking(String parkingId, String userUuid);

    /**
     * Method for getting route
     */
    void getRoute(Location startLocation, Location endLocation, String type, boolean tolls, boolean motorways, boolean ferries, String userUuid);

    /**
     * Method for sending users confirmation of an event
     * @param eventId - unique ID of this event
     * @param devUuid - the unique ID of user
     * @param answer - confirmation status
     */
    void sendEventConfirmation(String eventId, String devUuid, int answer);

    /**
     * Method for starting sending Fcd
     */
    void startSendingFCD();

    /**
     * Method for stopping sending Fcd
     */
    void stopSendingFCD();


    /**
     * Call this function when you want to send local FCD
     *
     * @param location Location object to send
     */
    void sendLocation(Location location);


    /**
     * Supplies the point list for a route request. deleteRouteRequest is its counterpart.
     */
    void setRouteRequest(ArrayList<Point> list);

    /**
     * Removes the route request set by setRouteRequest.
     */
    void deleteRouteRequest();

}
