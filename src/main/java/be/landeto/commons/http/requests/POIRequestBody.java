/*
 * Request payload for a point-of-interest query, serialized by Gson under the short keys given in
 * each @SerializedName. It can be filled field by field, built from explicit values, or derived
 * from a route, in which case it takes the route's destination, via locations and date part, along
 * with fixed type codes and a fixed radius.
 */
package be.landeto.commons.http.requests;

import be.landeto.commons.http.model.position.BMLocation;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class POIRequestBody {

    @SerializedName("COORD")
    public List<Coordinate> coordinates;

    @SerializedName("LT")
    public List<String> types;

    @SerializedName("R")
    public int radius;

    @SerializedName("ST")
    public Date startTime;

    @SerializedName("LANG")
    public String language;

    public POIRequestBody(List<Coordinate> coordinates, List<String> types, int radius, Date startTime, String language) {
        this.coordinates = coordinates;
        this.types = types;
        this.radius = radius;
        this.startTime = startTime;
        this.language = language;
    }

    /**
     * Coordinate order matters: the destination comes first, then each via location in list order,
     * so a route with two vias yields three coordinates.
     */
    public POIRequestBody(PersonalTravelTimeWithRouteInformation pttwri, String language) {

        coordinates = new ArrayList<>();
        coordinates.add(pttwri.getToCoordinate());
        if (pttwri != null && pttwri.getViaLocations() != null) {
            for (BMLocation location : pttwri.getViaLocations()) {
                coordinates.add(location.getCoordinate());
            }
        }

        types = new ArrayList<>();
        types.add("P");
        types.add("E");

        radius = 5000;

        startTime = pttwri != null ? pttwri.getDatePart() : null;

        this.language = language;
    }

    /**
     * Only the coordinate list is created, so callers can add to it; the other fields keep their
     * Java defaults.
     */
    public POIRequestBody() {
        coordinates = new ArrayList<>();
    }
}
