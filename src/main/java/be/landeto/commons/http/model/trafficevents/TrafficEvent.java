/*
 * A traffic event read from JSON that serves as a map marker. getTitle and getSnippet take their
 * text from the free-text details, and getPosition turns a TMC location into a BMLocation with an
 * empty description. Subclasses override getPosition to change which location is used.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.position.BMLocation;
import be.landeto.commons.http.model.position.TmcLocation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TrafficEvent extends MarkerAbstract implements Serializable
{
	private static final long serialVersionUID = -8299718611321511109L;

	@SerializedName("C")
	public Integer CategoryCode;

	@SerializedName("I")
	public String EventId;

	@SerializedName("PL")
	public TmcLocation PrimaryLocation;

	@SerializedName("SL")
	public TmcLocation SecondaryLocation;

	@SerializedName("D")
	public int TmcCodingDirection;

	@SerializedName("FT")
	public EventInformation FreeText;

	@Override
	public String getSnippet()
	{
		// For example, road "E40", direction "Brussels" and description "Exit 5" give "E40
		// Brussels Exit 5". A null part appears as the text "null".
		return this.FreeText.Road + " " + FreeText.Direction + " " + FreeText.LocationDescription;
	}

	@Override
	public String getTitle()
	{
		return this.FreeText.TrafficMessage;
	}

	@Override
	public BMLocation getPosition()
	{
		// The secondary location is used when it has a coordinate; otherwise the primary
		// location's coordinate is used.
		if (this.SecondaryLocation != null && this.SecondaryLocation.LocationCoordinate != null)
		{
			return new BMLocation(this.SecondaryLocation.LocationCoordinate, "");
		}
		return new BMLocation(this.PrimaryLocation.LocationCoordinate, "");
	}

	/**
	 * A concrete list class that can be passed as a plain Class wherever a list of events is
	 * expected.
	 */
	public static class List extends ArrayList<TrafficEvent>
	{
	}
}
