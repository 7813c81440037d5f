/*
 * Carries the same jam fields as JamTrafficEvent but extends TrafficEvent2, so it is placed at its
 * icon location first and sorts by category code.
 */
package be.landeto.commons.http.model.trafficevents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JamTrafficEvent2 extends TrafficEvent2 implements Serializable
{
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
	String Type;

}
