/*
 * Response that Gson fills with an adjusted route under key "RES" and its identifier under "RID",
 * exposing both through read-only getters; absent keys leave null.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteAdjustmentResponse extends ErrorBase implements Serializable {

    @SerializedName("RES")
    PersonalTravelTimeWithRouteInformation mRouteInformation;

    @SerializedName("RID")
    String routeId;

    public PersonalTravelTimeWithRouteInformation getRouteInformation() {
        return mRouteInformation;
    }

    public String getRouteId() {
        return routeId;
    }
}
