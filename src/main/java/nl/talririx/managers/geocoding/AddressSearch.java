/*
 * Turns text typed by the user into a list of DestinationItem suggestions, debounced and delivered
 * through a callback. search records the input in the shared lastInput field and answers inputs
 * shorter than 3 characters at once with an empty list. Otherwise it posts a GeocodeTask to the
 * main-thread handler after 500 ms, cancelling any post still waiting. The task calls
 * requestApiResults, which POSTs a JSON query to the autocomplete web service and maps the
 * returned array; a null result there means the request failed, and the task then calls
 * requestGeocoderResults, which asks the platform Geocoder instead. The task compares its input
 * with lastInput so that results for outdated input are dropped.
 */
package nl.talririx.managers.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import be.landeto.touringmobilis.R;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.logging.ReportLogger;
import nl.talririx.logging.TagLogger;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.data.destination.DestinationItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
   Provides a user with a list of possible results, depending on the user [input] String, using an
   internal address lookup mechanism, and the Android geocoder as fallback.
 */
public final class AddressSearch {
    /**
     * Shared receiver for the static bridge methods and for the background work that GeocodeTask
     * starts.
     */
    public static final AddressSearch INSTANCE = new AddressSearch();
    /**
     * Main-looper handler for the delayed lookups; in this file only search posts to it, so
     * clearing all its callbacks cancels only pending lookups.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest input given to search, short inputs included; it stays unset until search first runs.
     */
    private static String lastInput;

    private AddressSearch() {}

    /**
     * Throws Kotlin's UninitializedPropertyAccessException when search has never been called,
     * instead of returning null.
     */
    public static final String getLastInput() {
        String str = lastInput;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastInput");
        }
        return str;
    }

    /**
     * Bridges that let GeocodeTask, which sits outside this class, reach the private lookup
     * methods through the singleton.
     */
    public static final List requestApiResults(AddressSearch search, Context context, String input) {
        return search.parseApiResults(context, input);
    }

    public static final List requestGeocoderResults(AddressSearch search, Context context, String input) {
        return search.queryAndroidGeocoder(context, input);
    }

    public static void search(Context context, String input, Function1<? super List<? extends DestinationItem>, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Debounce: a lookup still waiting in its 500 ms delay is dropped, so typing "Ams" then
        // "Amst" within half a second runs only the "Amst" lookup. Lookups already running are not
        // stopped here; GeocodeTask filters them against lastInput instead.
        mainHandler.removeCallbacksAndMessages(null);
        // Stored before the length check so that a short input also makes a running lookup stale:
        // if "Amst" is in flight and the user erases back to "Am", the callback gets an empty list
        // now and the later "Amst" results are dropped.
        lastInput = input;
        // Fewer than 3 characters gives an empty list synchronously, with no network or geocoder
        // call.
        if (input.length() < 3) {
            ((Function1) callback).invoke((List) EmptyList.INSTANCE);
            return;
        }
        mainHandler.postDelayed(new GeocodeTask(context, input, callback), 500);
    }

    /**
     * Returns null only when fetchAutocompleteJson yields no array, which GeocodeTask treats as
     * failure; an array with no usable entries gives an empty list and no fallback.
     */
    private final List<DestinationItem> parseApiResults(Context context, String input)
    {
        JSONArray array = fetchAutocompleteJson(context, input);
        if (array == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                // An entry is kept only when it is a non-null object with description, latitude
                // and longitude; other entries are skipped silently, and a JSONException on one
                // entry is logged while the loop goes on.
                if (!(jsonObject == null || !jsonObject.has("description") || !jsonObject.has("latitude") || !jsonObject.has("longitude"))) {
                    DestinationItem destinationItem = new DestinationItem();
                    destinationItem.setAddress(jsonObject.getString("description"));
                    destinationItem.setTimestamp(System.currentTimeMillis());
                    // The Location gets an empty provider name; only its coordinates are filled.
                    Location location = new Location("");
                    location.setLatitude(jsonObject.getDouble("latitude"));
                    location.setLongitude(jsonObject.getDouble("longitude"));
                    destinationItem.setLocation(location);
                    destinationItem.setEnabled();
                    arrayList.add(destinationItem);
                }
            } catch (JSONException e) {
                TagLogger.logError(this, "Couldn't get JSONObject from result of autocomplete: " + e);
            }
        }
        ReportLogger.getLogger().info("[Geocoder] [Custom] Obtained result from custom Geocoder [result size " + arrayList.size() + "]");
        return arrayList;
    }

    /**
     * Returns the parsed array, or null when the call throws, when the response or its body is
     * missing, or when the body is not a JSON array.
     */
    private final JSONArray fetchAutocompleteJson(Context context, String input)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("suggest", input);
            // The country code comes from the current session mode through Countries.getCode.
            jsonObject.put("country_code", Countries.getCode(Integer.valueOf(SessionSettings.getMode())));
            Location location = LocationState.getLocation();
            // Coordinates are sent only when LocationState has a location; otherwise those keys
            // are left out of the body.
            if (location != null) {
                jsonObject.put("latitude", location.getLatitude());
                jsonObject.put("longitude", location.getLongitude());
            }
            SupportedLanguage forcedLanguage = LocaleHelper.getLanguage(context);
            Intrinsics.checkExpressionValueIsNotNull((Object) forcedLanguage, "LocaleHelper.getLanguage(context)");
            String languageCode = forcedLanguage.getLanguageCode();
            if (languageCode != null) {
                jsonObject.put("language", languageCode);
            }
            OkHttpClient client = WebserviceClient.getClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // WebserviceClient builds the base request for the autocomplete URL taken from
            // resources, and the JSON body is sent as a POST.
            Request request = WebserviceClient.createRequest(context, context.getString(R.string.url_autocomplete_api)).post(body).build();

            Response response = null;
            try {
                // execute() blocks until the response arrives, so this has to run off the main
                // thread, as it does under GeocodeTask's doAsync.
                response = client.newCall(request).execute();
                if (response != null) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String text = responseBody.string();
                        if (text != null) {
                            return new JSONArray(text);
                        }
                    }
                }
            } catch (Exception e) {
                ReportLogger.getLogger().error("[Geocoder] [Custom] Error while obtaining result from Autocomplete API: " + e);
                TagLogger.logError(this, "Exception while obtaining result from Autocomplete API: " + e);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
            return null;
        } catch (Throwable thrown) {
            // Exceptions raised while building the body, such as a JSONException from put, are not
            // turned into null: they reach the caller unchanged even though no throws clause
            // declares them.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Never returns null. The list is empty when no Geocoder is present or the lookup throws
     * IOException; otherwise it holds at most 5 addresses, each converted by
     * DestinationItem.fromAddress.
     */
    private final List<DestinationItem> queryAndroidGeocoder(Context context, String input)
    {
        ArrayList arrayList = new ArrayList();
        if (Geocoder.isPresent()) {
            Geocoder geocoder;
            try
            {
                SupportedLanguage forcedLanguage = LocaleHelper.getLanguage(context);
                Intrinsics.checkExpressionValueIsNotNull((Object) forcedLanguage, "LocaleHelper.getLanguage(context)");
                // The Geocoder uses the locale of LocaleHelper's language rather than the device
                // default, so address text follows that language.
                geocoder = new Geocoder(context, forcedLanguage.getLocale());
                List<Address> fromLocationName = geocoder.getFromLocationName(input, 5);
                if (fromLocationName != null) {
                    for (Address address : fromLocationName) {
                        arrayList.add(DestinationItem.fromAddress(address));
                    }
                }
            } catch (IOException e2)
            {
                TagLogger.logError(this, "No results from Android geocoder: " + e2);
            }
        }
        ReportLogger.getLogger().info("[Geocoder] [Back-up] Obtained result from back-up Geocoder [result size " + arrayList.size() + "]");
        return arrayList;
    }

    // Lets checked exceptions propagate without being declared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, this cast is unchecked and the original throwable is thrown as it
        // is; the RuntimeException return type only lets callers write throw
        // rethrowUnchecked(...).
        throw (T) thrown;
    }
}
