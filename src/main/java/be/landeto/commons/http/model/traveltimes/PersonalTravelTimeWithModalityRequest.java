/*
 * Extends the overview request with a routing cost model, an effective cost model and a
 * visualization flag under the keys "RC", "EC" and "Vis". All inherited fields are still
 * serialized. Gson rejects a class hierarchy that declares the same JSON name twice, so new keys
 * here must not reuse any parent key such as "TO" or "M".
 */
package be.landeto.commons.http.model.traveltimes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalTravelTimeWithModalityRequest extends PersonalTravelTimeWithModalityOverviewRequest implements Serializable {
	@SerializedName("RC")
	String routingCostModel;

	@SerializedName("EC")
	String effectiveCostModel;

	/**
	 * This flag defaults to false, so "Vis" is sent as false unless it is set.
	 */
	@SerializedName("Vis")
	boolean showVisualization;

	public String getRoutingCostModel() {
		return routingCostModel;
	}

	public void setRoutingCostModel(String routingCostModel) {
		this.routingCostModel = routingCostModel;
	}

	public String getEffectiveCostModel() {
		return effectiveCostModel;
	}

	public void setEffectiveCostModel(String effectiveCostModel) {
		this.effectiveCostModel = effectiveCostModel;
	}

	public boolean isShowVisualization() {
		return showVisualization;
	}

	public void setShowVisualization(boolean showVisualization) {
		this.showVisualization = showVisualization;
	}
}
