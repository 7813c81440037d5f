/*
 * Describes one route option in the overview response. It inherits the travel-time totals, counts
 * and events from PersonalTravelTime2, and adds cost, emission, modalities, via points, refresh
 * parameters, route parts and a karma value. equals and hashCode use only the seven fields
 * compared here, so two entries that differ only in inherited fields or in the three public flags
 * are equal. Both methods use the same field set, so equal objects hash alike.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.directions.MobirouteTravelTimeRefreshParameters;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.position.BMLocation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonalTravelTimeWithRouteInformation extends
        PersonalTravelTime2 implements Serializable {

    @SerializedName("TC")
    double totalCost;

    @SerializedName("TEM")
    double totalEmission;

    /**
     * The keys "M" and "VL" do not clash with any key in PersonalTravelTime2, so Gson accepts this
     * hierarchy.
     */
    @SerializedName("M")
    List<String> modalities;

    @SerializedName("VL")
    List<BMLocation> mViaBMLocations;

    public double getTotalCost() {
        return totalCost;
    }

    public double getTotalEmission() {
        return totalEmission;
    }

    public List<String> getModalities() {
        return modalities;
    }

    @SerializedName("RP")
    MobirouteTravelTimeRefreshParameters requestParameters;

    public MobirouteTravelTimeRefreshParameters getRequestParameters() {
        return requestParameters;
    }

    public List<BMLocation> getViaLocations() {
        return mViaBMLocations;
    }

    /**
     * These flags have no annotation, so Gson keys them by field name. They are left out of equals
     * and hashCode.
     */
    public boolean isAlertSet;
    public boolean isSavedAsWidget;
    public boolean followUserFomStart;

    @SerializedName("RG")
    List<RoutePart> routeGuidance;

    public List<RoutePart> getRouteGuidance() {
        return routeGuidance;
    }

    @SerializedName("K")
    public int Karma;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass instead of using instanceof means an instance of a subclass never
        // equals an instance of this class.
        if (o == null || getClass() != o.getClass())
            return false;

        PersonalTravelTimeWithRouteInformation that = (PersonalTravelTimeWithRouteInformation) o;

        if (Karma != that.Karma)
            return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the doubleToLongBits values used in hashCode.
        if (Double.compare(that.totalCost, totalCost) != 0)
            return false;
        if (Double.compare(that.totalEmission, totalEmission) != 0)
            return false;
        if (modalities != null ? !modalities.equals(that.modalities)
                : that.modalities != null)
            return false;
        if (requestParameters != null ? !requestParameters
                .equals(that.requestParameters) : that.requestParameters != null)
            return false;
        if (routeGuidance != null ? !routeGuidance.equals(that.routeGuidance)
                : that.routeGuidance != null)
            return false;
        // A null via list equals only another null list.
        return mViaBMLocations != null ? mViaBMLocations.equals(that.mViaBMLocations)
                : that.mViaBMLocations == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the 64-bit pattern into an int by XORing its high and low halves. For example,
        // totalCost 1.0 has bits 0x3FF0000000000000, which gives 0x3FF00000, or 1072693248.
        temp = Double.doubleToLongBits(totalCost);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalEmission);
        // Each step multiplies the running result by 31 and then adds the next field, so field
        // order affects the hash. Any field added to equals must also be added here.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (modalities != null ? modalities.hashCode() : 0);
        result = 31 * result + ((mViaBMLocations != null ? mViaBMLocations.hashCode() : 0));
        result = 31 * result + (requestParameters != null ? requestParameters.hashCode() : 0);
        result = 31 * result + (routeGuidance != null ? routeGuidance.hashCode() : 0);
        result = 31 * result + Karma;
        return result;
    }
}
