/*
 * Response to the overview request. Gson fills list from "LI", with one
 * PersonalTravelTimeWithRouteInformation per route option, and ErrorBase carries the error state.
 * departureDate, departureNow and request have no key annotation, so they use their field names.
 * setRequest lets a caller attach the originating request to the response.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PersonalTravelTimeWithModalityOverviewResponse extends ErrorBase implements Serializable {

	/**
	 * This list stays null when "LI" is absent, so callers of getList must handle null.
	 */
	@SerializedName("LI")
	List<PersonalTravelTimeWithRouteInformation> list;

	Date departureDate;
	boolean departureNow;
	PersonalTravelTimeWithModalityOverviewRequest request;

	public List<PersonalTravelTimeWithRouteInformation> getList() {
		return list;
	}


	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public void setDepartureNow(boolean departureNow) {
		this.departureNow = departureNow;
	}

	public boolean isDepartureNow() {
		return departureNow;
	}

	public void setList(List<PersonalTravelTimeWithRouteInformation> list) {
		this.list = list;
	}

	public PersonalTravelTimeWithModalityOverviewRequest getRequest() {
		return request;
	}

	public void setRequest(PersonalTravelTimeWithModalityOverviewRequest request) {
		this.request = request;
	}
}
