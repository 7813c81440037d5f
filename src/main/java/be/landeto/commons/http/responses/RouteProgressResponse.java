/*
 * Response reporting progress on a route: an id, two long totals and a list of traffic events,
 * each filled by Gson from its short key and exposed only through getters.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RouteProgressResponse extends ErrorBase implements Serializable {

    @SerializedName("ID")
    String id;

    @SerializedName("TA")
    long totalActualTt;

    @SerializedName("TD")
    long totalDelay;

    /**
     * Null rather than empty when the key is missing, while the long totals default to 0.
     */
    @SerializedName("TE")
    List<TrafficEvent2> trafficEvents;


    public RouteProgressResponse() {
    }

    public String getId() {
        return id;
    }

    public long getTotalActualTt() {
        return totalActualTt;
    }

    public List<TrafficEvent2> getTrafficEvents() {
        return trafficEvents;
    }

    public long getTotalDelay() {
        return totalDelay;
    }
}
