/*
 * Request body for a multimodal travel-time overview. It carries origin, destination, optional via
 * points, start time, allowed modalities, orientation and language, each written by Gson under a
 * short key. The three boolean flags have no @SerializedName, so they go out under their field
 * names. It does not extend ErrorBase. PersonalTravelTimeWithModalityRequest extends it with
 * cost-model settings, so any key added here must stay distinct from those.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.position.BMLocation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PersonalTravelTimeWithModalityOverviewRequest implements Serializable {
	@SerializedName("FR")
	BMLocation from;

	@SerializedName("TO")
	BMLocation to;

	@SerializedName("ST")
	Date startTime;

	/**
	 * Modality strings are passed through as given; this class does not check them.
	 */
	@SerializedName("M")
	List<String> modalities;

	/**
	 * The accessors for this field are getViaLocations and setViaLocations, and the JSON key is
	 * "VL". A null value means no via points are sent.
	 */
	@SerializedName("VL")
	List<BMLocation> mViaBMLocations;

	@SerializedName("O")
	String orientation;

	@SerializedName("LANG")
	String language;

	/**
	 * These flags default to false and are serialized as "dateTimeNow",
	 * "departureFromCurrentPosition" and "arrivalFromCurrentPosition".
	 */
	boolean dateTimeNow;
	boolean departureFromCurrentPosition;
	boolean arrivalFromCurrentPosition;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * An explicit no-argument constructor lets Gson instantiate the class directly. Subclass
	 * constructors also call it implicitly.
	 */
	public PersonalTravelTimeWithModalityOverviewRequest() {

	}

	public BMLocation getFrom() {
		return from;
	}

	public void setFrom(BMLocation from) {
		this.from = from;
	}

	public BMLocation getTo() {
		return to;
	}

	public void setTo(BMLocation to) {
		this.to = to;
	}

	public List<BMLocation> getViaLocations() {
		return mViaBMLocations;
	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it are reflected here.
	 */
	public void setViaLocations(List<BMLocation> locs) {
		this.mViaBMLocations = locs;
	}

	public List<String> getModalities() {
		return modalities;
	}

	public void setModalities(List<String> modalities) {
		this.modalities = modalities;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public boolean isDateTimeNow() {
		return dateTimeNow;
	}

	public void setDateTimeNow(boolean dateTimeNow) {
		this.dateTimeNow = dateTimeNow;
	}

	public boolean isDepartureFromCurrentPosition() {
		return departureFromCurrentPosition;
	}

	public void setDepartureFromCurrentPosition(boolean departureFromCurrentPosition) {
		this.departureFromCurrentPosition = departureFromCurrentPosition;
	}

	public boolean isArrivalFromCurrentPosition() {
		return arrivalFromCurrentPosition;
	}

	public void setArrivalFromCurrentPosition(boolean arrivalFromCurrentPosition) {
		this.arrivalFromCurrentPosition = arrivalFromCurrentPosition;
	}
}
