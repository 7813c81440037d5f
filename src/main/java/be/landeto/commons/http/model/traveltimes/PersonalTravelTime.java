/*
 * Holds one travel-time record between two coordinates, read from and written to JSON by Gson and
 * also usable with Java serialization. Each field tagged @SerializedName maps to its short JSON
 * key. Id and preferedName have no annotation, so Gson uses their field names as keys. The
 * getter/setter pairs only store and return values; nothing is computed or checked.
 * generateTravelTime is the only factory.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PersonalTravelTime extends ErrorBase implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable while the field layout
	 * stays compatible. Changing the value makes existing streams fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2949640733450880587L;

	@SerializedName("TG")
	public Coordinate ToCoordinate;

	@SerializedName("TN")
	String ToName;

	@SerializedName("FG")
	public Coordinate FromCoordinate;

	@SerializedName("FN")
	String FromName;

	/**
	 * Gson parses "DD" with whatever date format its builder is configured for. getDatePart
	 * returns this same mutable Date, so a caller that changes it changes this record.
	 */
	@SerializedName("DD")
	Date datePart;

	int Id;

	@SerializedName("TA")
	long TotalActualTt;

	@SerializedName("TO")
	long TotalOptimalTt;

	/**
	 * TotalDelay is a stored value, not derived from the actual and optimal totals. The setters do
	 * not keep these three totals consistent with one another.
	 */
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
	 * This list is stored and returned by reference, and it stays null when "TE" is missing from
	 * the JSON.
	 */
	@SerializedName("TE")
	public List<TrafficEvent> TrafficEvents;

	public List<TrafficEvent> getTrafficEvents() {
		return TrafficEvents;
	}

	public void setTrafficEvents(List<TrafficEvent> trafficEvents) {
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
	 * The count setters take a short that widens to int. Through the setters a count is therefore
	 * limited to -32768..32767, while Gson can fill the full int range.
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

	/**
	 * This field is declared among the methods, but it is still serialized under "DS" like the
	 * other tagged fields.
	 */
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
	 * With no annotation, Gson reads and writes this field under the key "preferedName".
	 */
	String preferedName;

	public String getPreferedName() {
		return preferedName;
	}

	public void setPreferedName(String preferedName) {
		this.preferedName = preferedName;
	}

	/**
	 * Only the two coordinates are set. The totals and counts stay 0, and the names, date and
	 * event list stay null.
	 */
	public static PersonalTravelTime generateTravelTime(Coordinate from, Coordinate to, String strFrom, String strTo) {
		PersonalTravelTime travel = new PersonalTravelTime();
		travel.ToCoordinate = to;
		travel.FromCoordinate = from;
		return travel;
	}

}
