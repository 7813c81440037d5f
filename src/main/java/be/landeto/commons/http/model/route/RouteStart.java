package be.landeto.commons.http.model.route;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class will be use to represent a request to register a new Route Start
 * <p/>
 * </p>
 */
public class RouteStart implements Serializable
{
    /**
     * Sent under key RQ, the same key RouteAdjustment uses.
     */
    @SerializedName( "RQ" )
    PersonalTravelTimeWithModalityRequest requestObject;

    /**
     * Leaves requestObject null until setRequestObject is called.
     */
    public RouteStart(){}

    public RouteStart( PersonalTravelTimeWithModalityRequest requestObject )
    {
        this.requestObject = requestObject;
    }

    public PersonalTravelTimeWithModalityRequest getRequestObject()
    {
        return requestObject;
    }

    public void setRequestObject( PersonalTravelTimeWithModalityRequest requestObject )
    {
        this.requestObject = requestObject;
    }
}
