/*
 * Free-text details of a traffic event: road, direction, location description and message.
 * TrafficEvent joins these into its marker title and snippet.
 */
package be.landeto.commons.http.model.trafficevents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventInformation implements Serializable
{
	private static final long serialVersionUID = 7000212300729875179L;

	@SerializedName("D")
	public String Direction;

	@SerializedName("LD")
	public String LocationDescription;

	@SerializedName("R")
	public String Road;

	@SerializedName("TM")
	public String TrafficMessage;
}
