/*
 * Request body reporting progress on a route: the route id under "RID" and the list of via
 * locations under "VL".
 */
package be.landeto.commons.http.model.route;

import be.landeto.commons.http.model.position.BMLocation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class will be use to represent a request to register a new Route Progress
 * <p/>
 * </p>
 */
public class RouteProgress implements Serializable
{

    @SerializedName("RID")
    String id;

    @SerializedName("VL")
    List< BMLocation > mViaBMLocations;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    /**
     * The list is handed out and stored by reference, so a caller's later changes to it show up in
     * this object.
     */
    public List< BMLocation > getViaLocations()
    {
        return mViaBMLocations;
    }

    public void setViaLocations( List< BMLocation > mViaBMLocations )
    {
        this.mViaBMLocations = mViaBMLocations;
    }

    /**
     * This is the only constructor, so every instance gets its id and list here or stays null for
     * them.
     */
    public RouteProgress( String id, List< BMLocation > mViaBMLocations ) {
        this.id = id;
        if( mViaBMLocations != null ) {
            this.mViaBMLocations = mViaBMLocations;
        }
    }
}
