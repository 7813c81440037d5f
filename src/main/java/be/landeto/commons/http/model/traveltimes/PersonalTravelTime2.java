/*
 * Has the same travel-time record shape as PersonalTravelTime, but its event list holds
 * TrafficEvent2 and its coordinates are package-private. Id and preferedName are transient, so
 * Gson skips them by default and Java serialization does too; after a round trip they come back as
 * 0 and null. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * any field change alters it. PersonalTravelTimeWithRouteInformation extends this class and adds
 * route fields under further keys.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PersonalTravelTime2 extends ErrorBase implements Serializable {
	@SerializedName("TG")
	Coordinate ToCoordinate;

	@SerializedName("TN")
	String ToName;

	@SerializedName("FG")
	Coordinate FromCoordinate;

	@SerializedName("FN")
	String FromName;

	@SerializedName("DD")
	Date datePart;

	/**
	 * Because the field is transient, a value set through setId exists only in memory. It is
	 * neither written to nor read from JSON or a serialized stream.
	 */
	transient int Id;

	@SerializedName("TA")
	long TotalActualTt;

	@SerializedName("TO")
	long TotalOptimalTt;

	@SerializedName("TD")
	long TotalDelay;

	@SerializedName("SC")
	int SpeedTrapCount;

	@SerializedName("RC")
	int RoadworksCount;

	@SerializedName("IC")
	int IncidentCount;

	@SerializedName("AC")
	int AccidentCount;

	@SerializedName("JC")
	int TrafficJamCount;

	/**
	 * Elements are TrafficEvent2, so Gson decodes each "TE" entry with that class's own key
	 * mapping.
	 */
	@SerializedName("TE")
	List<TrafficEvent2> TrafficEvents;

	public List<TrafficEvent2> getTrafficEvents() {
		return TrafficEvents;
	}

	public void setTrafficEvents(List<TrafficEvent2> trafficEvents) {
		this.TrafficEvents = trafficEvents;
	}

	public long getTotalActualTt() {
		return TotalActualTt;
	}

	public void setTotalActualTt(long totalActualTt) {
		TotalActualTt = totalActualTt;
	}

	public long getTotalOptimalTt() {
		return TotalOptimalTt;
	}

	public void setTotalOptimalTt(long totalOptimalTt) {
		TotalOptimalTt = totalOptimalTt;
	}

	public long getTotalDelay() {
		return TotalDelay;
	}

	public void setTotalDelay(long totalDelay) {
		TotalDelay = totalDelay;
	}

	public int getSpeedTrapCount() {
		return SpeedTrapCount;
	}

	/**
	 * The short parameter widens into the int field, so values passed through the setters must fit
	 * -32768..32767.
	 */
	public void setSpeedTrapCount(short speedTrapCount) {
		SpeedTrapCount = speedTrapCount;
	}

	public int getRoadworksCount() {
		return RoadworksCount;
	}

	public void setRoadworksCount(short roadworksCount) {
		RoadworksCount = roadworksCount;
	}

	public int getIncidentCount() {
		return IncidentCount;
	}

	public void setIncidentCount(short incidentCount) {
		IncidentCount = incidentCount;
	}

	public int getAccidentCount() {
		return AccidentCount;
	}

	public void setAccidentCount(short accidentCount) {
		AccidentCount = accidentCount;
	}

	public int getTrafficJamCount() {
		return TrafficJamCount;
	}

	public void setTrafficJamCount(short trafficJamCount) {
		TrafficJamCount = trafficJamCount;
	}

	@SerializedName("DS")
	int DelaySeverity;

	public int getDelaySeverity() {
		return DelaySeverity;
	}

	public String getFromName() {
		return FromName;
	}

	public void setFromName(String fromName) {
		this.FromName = fromName;
	}

	public String getToName() {
		return ToName;
	}

	public void setToName(String toName) {
		this.ToName = toName;
	}

	public void setDelaySeverity(int delaySeverity) {
		DelaySeverity = delaySeverity;
	}

	public Date getDatePart() {
		return datePart;
	}

	public void setDatePart(Date datePart) {
		this.datePart = datePart;
	}

	public Coordinate getFromCoordinate() {
		return FromCoordinate;
	}

	public void setFromCoordinate(Coordinate fromCoordinate) {
		FromCoordinate = fromCoordinate;
	}

	public Coordinate getToCoordinate() {
		return ToCoordinate;
	}

	public void setToCoordinate(Coordinate toCoordinate) {
		ToCoordinate = toCoordinate;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	/**
	 * This field is transient like Id, so it is also lost on every serialization round trip.
	 */
	transient String preferedName;

	public String getPreferedName() {
		return preferedName;
	}

	public void setPreferedName(String preferedName) {
		this.preferedName = preferedName;
	}

	/**
	 * Builds and returns a PersonalTravelTime, not a PersonalTravelTime2, with only its two public
	 * coordinate fields assigned. All other fields keep their defaults.
	 */
	public static PersonalTravelTime generateTravelTime(Coordinate from, Coordinate to, String strFrom, String strTo) {
		PersonalTravelTime travel = new PersonalTravelTime();
		travel.ToCoordinate = to;
		travel.FromCoordinate = from;
		return travel;
	}
}
