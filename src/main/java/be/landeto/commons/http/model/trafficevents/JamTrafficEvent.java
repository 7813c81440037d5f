/*
 * A traffic jam event that adds actual and optimal travel times, delay, speed, an evolution
 * string, and a type string read from the JSON key "__type". Its marker position comes from
 * TrafficEvent.
 */
package be.landeto.commons.http.model.trafficevents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JamTrafficEvent extends TrafficEvent implements Serializable
{
	private static final long serialVersionUID = -5099869853815461391L;

	@SerializedName("A")
	public long ActualTravelTime;

	@SerializedName("DL")
	public long Delay;

	@SerializedName("EVO")
	public String Evolution;

	@SerializedName("O")
	public long OptimalTravelTime;

	@SerializedName("S")
	public int Speed;

	@SerializedName("__type")
	public String Type;
}
