/*
 * Wraps a Retrofit 1 RestAdapter over LandetoHttpInterface for the route service, whose base URL
 * comes from a string resource. Every request passes through addHeaders for device, position and
 * language headers. For each call that has request info, a profiler records the bytes sent and
 * received into DataUsageTracker. Gson is set up with the commons deserializers and exclusion
 * strategy, and RetrofitError is turned into a plain Exception. The two public calls are
 * synchronous and return null on any failure.
 */
package nl.talririx.routing;

import android.content.Context;
import android.location.Location;
import android.net.TrafficStats;

import be.landeto.touringmobilis.R;

import be.landeto.commons.deserializers.RoutePartDeserializer;
import be.landeto.commons.deserializers.TrafficEvent2TypeDeserializer;
import be.landeto.commons.deserializers.TrafficEventTypeDeserializer;
import be.landeto.commons.deserializers.WCFDateDeserializer;
import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.position.BMLocation;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.requests.POIRequestBody;
import be.landeto.commons.http.responses.POIResponse;
import be.landeto.commons.strategies.NinjaExclusionStrategy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.network.DataUsageTracker;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.util.UserAgent;

import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;
import com.jakewharton.retrofit.Ok3Client;

public class RouteClient {

    /**
     * Read by addHeaders and the public calls when they run, not by the constructor. It is not
     * assigned in this class, so a subclass such as RouteClientSingleton must set it before the
     * first request.
     */
    protected Context context;
    /**
     * Receives one usage entry for each completed call from the profiler.
     */
    protected DataUsageTracker storage = new DataUsageTracker();

    private LandetoHttpInterface api;

    public RouteClient(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new WCFDateDeserializer())
                .registerTypeAdapter(TrafficEvent.class, new TrafficEventTypeDeserializer())
                .registerTypeAdapter(TrafficEvent2.class, new TrafficEvent2TypeDeserializer())
                .registerTypeAdapter(RoutePart.class, new RoutePartDeserializer())
                .setExclusionStrategies(new NinjaExclusionStrategy())
                .create();

        RequestInterceptor requestInterceptor = request -> {
            addHeaders(request);
        };

        // Connecting and reading each give up after 10 seconds; the timeout surfaces as an
        // exception that the public methods catch.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();


        api = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.url_route_service))
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(requestInterceptor)
                .setClient(new Ok3Client(client))
                .setProfiler(new Profiler<long[]>() {
                    @Override
                    public long[] beforeCall() {
                        // A snapshot of the device-wide received and sent byte totals, handed back
                        // to afterCall as beforeCallData.
                        return new long[]{TrafficStats.getTotalRxBytes(), TrafficStats.getTotalTxBytes()};
                    }

                    @Override
                    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, long[] beforeCallData) {
                        if (requestInfo != null) {
                            // Usage is the difference of the totals, e.g. 5000 bytes received
                            // before and 7200 after logs 2200. TrafficStats totals cover the whole
                            // device, so other traffic during the call is counted too.
                            storage.logUsage(requestInfo.getMethod(), requestInfo.getBaseUrl(), TrafficStats.getTotalRxBytes() - beforeCallData[0], TrafficStats.getTotalTxBytes() - beforeCallData[1]);
                        }
                    }
                })
                .setErrorHandler(throwable -> wrapError(throwable))
                .build()
                .create(LandetoHttpInterface.class);
    }

    private void addHeaders(RequestInterceptor.RequestFacade request) {
        request.addHeader("User-Agent", UserAgent.getUserAgent());
        request.addHeader("x-ninja-other", DeviceIdentifiers.getDeviceId(context));
        request.addHeader("x-ninja-source", "fm-android");

        String position = "";
        Location location = LocationState.getLocation();
        if (location != null) {
            // The position is lat:lon, extended to lat:lon:bearing:accuracy only when the fix has
            // both values, with each truncated to int. For example, bearing 92.7 and accuracy 15.3
            // give 51.2:4.4:92:15. Without a location the header is sent empty.
            position = "" + location.getLatitude() + ":" + location.getLongitude();

            if (location.hasBearing() && location.hasAccuracy())
                position += ":" + (int) location.getBearing() + ":" + (int) location.getAccuracy();
        }
        request.addHeader("x-ninja-position", position);
        request.addHeader("x-ninja-language", LocaleHelper.getLanguage(context).getLanguageCode());
    }

    private static Throwable wrapError(RetrofitError error) {
        new StringBuilder("Error in route webservice client : ").append(error.getMessage());
        // Only the message of the RetrofitError is carried into the returned Exception, which
        // Retrofit then throws from the interface call.
        return new Exception(error.getMessage());
    }

    /**
     * Requests car travel time only, between two named coordinates, in the current app language.
     * It blocks the calling thread, and any exception, including a timeout or the one built by
     * wrapError, yields null.
     */
    public final PersonalTravelTimeWithModalityOverviewResponse getPersonalTravelTime(double latFrom, double longFrom, String nameFrom, double latTo, double longTo, String nameTo) {
        List<String> modalities = new ArrayList<>();
        modalities.add("car");

        PersonalTravelTimeWithModalityOverviewRequest travelRequest = new PersonalTravelTimeWithModalityOverviewRequest();
        travelRequest.setFrom(new BMLocation(new Coordinate(latFrom, longFrom), nameFrom));
        travelRequest.setTo(new BMLocation(new Coordinate(latTo, longTo), nameTo));
        travelRequest.setLanguage(LocaleHelper.getLanguage(context).getLanguageCode());
        travelRequest.setModalities(modalities);

        try {
            return api.getPersonal3Overview(travelRequest);
        } catch (Exception e) {
            new StringBuilder("Exception calculating routes: ").append(e);
            return null;
        }
    }

    /**
     * Fetches points of interest along the given route in the app language; any failure yields
     * null.
     */
    public final POIResponse getPois(PersonalTravelTimeWithRouteInformation route) {
        POIRequestBody body = new POIRequestBody(route, LocaleHelper.getLanguage(context).getLanguageCode());

        try {
            return api.getPOIs(body);
        } catch (Exception e) {
            return null;
        }
    }

}
