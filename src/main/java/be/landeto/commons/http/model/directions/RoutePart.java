/*
 * Gson model of one leg of a route, mapped from short JSON keys, with getters for every field
 * except RealTimeDelay, which is public. The inner BMLocationTime adds arrival and departure
 * dates, plain and effective, to a location.
 */
package be.landeto.commons.http.model.directions;

import be.landeto.commons.http.model.position.BMLocation;
import be.landeto.commons.http.model.position.Coordinate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RoutePart implements Serializable {

	@SerializedName("M")
	String								modality;

	@SerializedName("S")
	String								source;

	@SerializedName("T")
	BMLocationTime time;

	@SerializedName("L")
	double								length;

	@SerializedName("Vis")
	List<Polyline>						routeVisualization;
	
	@SerializedName("D")
	int duration;
	
	/**
	 * Boxed Integer, so it stays null when "RTD" is absent, whereas a missing "D" or "L" leaves
	 * duration or length at 0.
	 */
	@SerializedName("RTD")
	public Integer						RealTimeDelay;


	public String getModality() {
		return modality;
	}

	public String getSource() {
		return source;
	}

	public BMLocationTime getTime() {
		return time;
	}

	public double getLength() {
		return length;
	}

	public List<Polyline> getRouteVisualization() {
		return routeVisualization;
	}	
	
	public int getDuration() {
		return duration;
	}

	/**
	 * Location with arrival and departure times
	 */
	public class BMLocationTime extends BMLocation implements Serializable {

		/**
		 * BMLocationTime is a non-static inner class, so each instance holds a reference to its
		 * enclosing RoutePart and outside code must create it as part.new BMLocationTime(...);
		 * plain and effective times are separate fields and may differ.
		 */
		@SerializedName("LTA")
		Date arrival;

		@SerializedName("LTEA")
		Date effectiveArrival;

		@SerializedName("LTD")
		Date departure;

		@SerializedName("LTED")
		Date effectiveDeparture;

		public BMLocationTime(Coordinate coordinate, String address) {
			super(coordinate, address);
		}

		public Date getArrival() {
			return arrival;
		}

		public Date getDeparture() {
			return departure;
		}

		public Date getEffectiveArrival() {
			return effectiveArrival;
		}

		public Date getEffectiveDeparture() {
			return effectiveDeparture;
		}

	}

}
