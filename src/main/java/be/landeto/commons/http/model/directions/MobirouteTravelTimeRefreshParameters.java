/*
 * Gson model holding the modalities and the routing and effective cost model names, read from the
 * keys "M", "RC" and "EC". It only has getters, so values come from deserialization or
 * same-package code.
 */
package be.landeto.commons.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MobirouteTravelTimeRefreshParameters implements Serializable {
	@SerializedName("M")
	List<String> modalities;
	@SerializedName("RC")
	String routingCostModel;
	@SerializedName("EC")
	String effectiveCostModel;

	public List<String> getModalities() {
		return modalities;
	}

	public String getRoutingCostModel() { return routingCostModel; }

	public String getEffectiveCostModel() {
		return effectiveCostModel;
	}

}
