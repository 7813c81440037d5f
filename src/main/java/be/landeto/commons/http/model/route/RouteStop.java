/*
 * Request body for a stopped route. It carries the route id, a stop type, an integer score,
 * free-text information and a widget id, each under a short JSON key.
 */
package be.landeto.commons.http.model.route;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class will be use to represent a stopped route
 * <p/>
 * </p>
 */
public class RouteStop implements Serializable {
	/**
	 * Two constants callers can pass as stopType; the constructor and setter accept any string.
	 */
	public static final String HARD_STOP = "user";
	public static final String SOFT_STOP = "soft";

    @SerializedName("RID")
	String id;

    @SerializedName("ST")
	String stopType;

    /**
     * The field is boxed, but the constructor and setter both take an int, so a value set through
     * them is never null.
     */
    @SerializedName("S")
	Integer score;

    @SerializedName("UI")
	String information;

    /**
     * This field is not set by the constructor and has no setter, so it stays null unless assigned
     * directly.
     */
    @SerializedName("WID")
    public Long widgetId;
	
	public RouteStop(String id, String stopType, int score, String information)
	{
		this.id = id;
		this.stopType = stopType;
		this.score = score;
		this.information = information;
	}

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getStopType()
    {
        return stopType;
    }

    public void setStopType( String stopType )
    {
        this.stopType = stopType;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore( int score )
    {
        this.score = score;
    }

    public String getInformation()
    {
        return information;
    }

    public void setInformation( String information )
    {
        this.information = information;
    }
}
