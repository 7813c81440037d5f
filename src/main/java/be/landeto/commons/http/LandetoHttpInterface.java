/*
 * Retrofit interface for the route web service: each method POSTs its argument as the request body
 * to the path, relative to the adapter's endpoint, and returns the parsed response.
 */
package be.landeto.commons.http;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.requests.POIRequestBody;
import be.landeto.commons.http.responses.POIResponse;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Calls of the route web service.
 */
public interface LandetoHttpInterface {

    /**
     * The plain return type makes Retrofit run this call synchronously on the calling thread.
     */
    @POST("/personal3/overview")
    PersonalTravelTimeWithModalityOverviewResponse getPersonal3Overview(@Body PersonalTravelTimeWithModalityOverviewRequest request);

    @POST("/pois")
    POIResponse getPOIs(@Body POIRequestBody body);
}
