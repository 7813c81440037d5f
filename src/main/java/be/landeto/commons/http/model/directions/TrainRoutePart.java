/*
 * Route part adding a train number and type from keys "TRN" and "TRT"; it has no getters.
 */
package be.landeto.commons.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainRoutePart extends OvRoutePart implements Serializable {

	@SerializedName("TRN")
	String trainNumber;

	@SerializedName("TRT")
	String trainType;

}
