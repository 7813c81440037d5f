/*
 * Request body that pairs a route id ("RID") with a travel-time request ("RQ") to register an
 * adjustment of that route.
 */
package be.landeto.commons.http.model.route;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class will be use to represent a request to register a new Route Adjustment
 * <p/>
 * </p>
 */
public class RouteAdjustment implements Serializable
{

    @SerializedName("RID")
    String routeId;

    @SerializedName("RQ")
    PersonalTravelTimeWithModalityRequest request;

	public RouteAdjustment(String routeId, PersonalTravelTimeWithModalityRequest request) {
		this.routeId = routeId;
		this.request = request;
	}

    /**
     * With this empty constructor, an instance can be created first and its two fields filled
     * later through the setters.
     */
    public RouteAdjustment(){}

    public String getRouteId()
    {
        return routeId;
    }

    public void setRouteId( String routeId )
    {
        this.routeId = routeId;
    }

    public PersonalTravelTimeWithModalityRequest getRequest()
    {
        return request;
    }

    public void setRequest( PersonalTravelTimeWithModalityRequest request )
    {
        this.request = request;
    }
}
