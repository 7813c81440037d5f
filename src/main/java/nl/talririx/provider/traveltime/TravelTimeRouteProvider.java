/*
 * Route provider that fetches personal travel times between two points from RouteClientSingleton
 * and exposes them as TalririxRoute objects. For a chosen route it fetches points of interest and
 * turns them into map markers. Both methods make the client call directly and return its converted
 * result only after that call returns. Each returns null when the client gives no response or no
 * list, and an empty list when the list is empty.
 */
package nl.talririx.provider.traveltime;

import android.content.Context;

import be.landeto.commons.http.model.poi.POI;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.responses.POIResponse;
import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.widget.marker.ItemMarker;
import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.landeto.LandeToRoute;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.routing.RouteProviderBase;
import nl.talririx.routing.RouteClientSingleton;

public final class TravelTimeRouteProvider extends RouteProviderBase {
    private Context context;
    Executor executor = Executors.newSingleThreadExecutor();

    public TravelTimeRouteProvider(Context context, ItemMarker storage) {
        super(context, storage);

        this.context = context;
    }

    @Override
    public final List<TalririxRoute> getRoutes(CalculateTalririxRouteRequest request) {

        // Passes the request's start coordinates, description, destination coordinates and
        // language in that order.
        PersonalTravelTimeWithModalityOverviewResponse response = RouteClientSingleton.
                getInstance(context).
                getPersonalTravelTime(
                        request.latitudeFrom,
                        request.longitudeFrom,
                        request.description,
                        request.latitudeTo,
                        request.longitudeTo,
                        request.language);

        if (response != null && response.getList() != null) {
            List<TalririxRoute> list = new ArrayList<>();
            // Each travel time entry becomes one route, kept in the response's order, by wrapping
            // it in a LandeToRoute and then a TalririxRoute bound to the context.
            for (PersonalTravelTimeWithRouteInformation traveltime : response.getList()) {
                list.add(new TalririxRoute(context, new LandeToRoute(traveltime)));
            }
            return list;
        } else {
            return null;
        }

    }

    /**
     * Only LandeToRoute parts carry the travel time info the POI request needs; any other route
     * type gives null.
     */
    @Override
    public final List<MarkerItem> getPois(TalririxRoute currentRoute) {
        if (currentRoute.route instanceof LandeToRoute) {
            PersonalTravelTimeWithRouteInformation traveltime = ((LandeToRoute) currentRoute.route).travelTimeInfo;

            POIResponse responseParking = RouteClientSingleton.
                    getInstance(context).
                    getPois(traveltime);
            if (responseParking != null && responseParking.POIList != null) {
                List<MarkerItem> POIsParking = new ArrayList<>();
                // Each POI becomes a marker at its coordinate carrying its header and innerText.
                // Type "P" gets the parking pin and any other type gets the info icon.
                for (POI poi : responseParking.POIList) {
                    MarkerItem mi = new MarkerItem(
                            new LatLng(
                                    poi.coordinate.getLatitude(),
                                    poi.coordinate.getLongitude()),
                            poi.header,
                            poi.innerText,
                            poi.type.equals("P") ? R.drawable.pin_parking : R.drawable.info,
                            true);
                    POIsParking.add(mi);
                }
                return POIsParking;
            }
        }
        return null;
    }
}
