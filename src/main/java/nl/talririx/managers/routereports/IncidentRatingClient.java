/*
 * Builds an incident rating request from device, usage and account data plus an optional GPS
 * trace, encodes it, and posts it to a configured endpoint keyed by incident id. submitAsync wraps
 * the blocking submitRating in an IncidentRatingTask and runs it off the calling thread through
 * Anko's doAsync. submitRating retries the post up to five times, then reads a "status" field from
 * the JSON reply and maps it to a RequestStatus. UNKNOWN is returned for every failure, empty
 * reply or unrecognised status.
 */
package nl.talririx.managers.routereports;

import android.content.Context;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.util.XorBase64Codec;
import nl.talririx.host.ItemInfo;
import nl.talririx.logging.TagLogger;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.types.ConstructorMarker;
import nl.talririx.models.types.RequestStatus;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;

import org.jetbrains.anko.AsyncKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class IncidentRatingClient {
    public static final IncidentRatingClient INSTANCE = new IncidentRatingClient();

    private IncidentRatingClient() {
    }

    /**
     * A null gpsPath leaves gps_path out of the request. An empty list sends an empty array.
     */
    public static void submitAsync(IncidentRatingClient incidentRatingClient, Context context, String incidentId, List gpsPath) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(incidentId, "incidentId");
        // The passed instance only serves as the doAsync receiver; the task itself calls
        // INSTANCE.submitRating with seen false and automatic true.
        AsyncKt.doAsync(incidentRatingClient, (kotlin.jvm.functions.Function1) new IncidentRatingTask(context, incidentId, gpsPath));
    }

    /**
     * Blocking call that sends a body shaped as {"user": {...}, "report": {"seen", "automatic"}}.
     * Any exception outside the retry loop, in building the body or parsing the reply, is logged
     * by the outer catch and yields UNKNOWN.
     */
    public final RequestStatus submitRating(Context context, String incidentId, boolean seen, boolean automatic, List<LatLng> gpsPath) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(incidentId, "incidentId");
        RequestStatus requestStatus = RequestStatus.UNKNOWN;
        try {

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("uid", DeviceIdentifiers.getDeviceId(context));

            long appUsedBackground = AppPreferences.getLong(context, AppPreferences.appUsedBackground);
            long appUsedForeground = AppPreferences.getLong(context, AppPreferences.appUsedForeground);

            // Usage time sums the two stored counters and the gap since the last history
            // timestamp, with abs keeping that gap positive even if the timestamp lies ahead of
            // now. For example 1,800,000 + 3,600,000 + 300,000 ms gives 5,700,000 ms, which
            // toMinutes turns into 95; partial minutes are dropped.
            long currentTimeMillis = appUsedBackground + appUsedForeground + Math.abs(System.currentTimeMillis() - HmpHistory.getLastTimestamp());
            jSONObject.put("app_usage_mins", (int) TimeUnit.MILLISECONDS.toMinutes(currentTimeMillis));
            jSONObject.put("app_started_times", AppPreferences.getInt(context, AppPreferences.startupCount).intValue());
            ItemInfo currentAccount = AccountManagerBase.getCurrentAccount(context);
            // userid is sent only when getCurrentAccount returns an account; otherwise the key is
            // absent from the user object.
            if (currentAccount != null) {
                jSONObject.put("userid", currentAccount.getKey());
            }

            if (gpsPath != null) {
                JSONArray jSONArray = new JSONArray();
                // Each point becomes a two-element [latitude, longitude] array, so two points give
                // [[lat1, lng1], [lat2, lng2]] in list order.
                for (LatLng latLng : gpsPath) {
                    JSONArray jSONArray2 = new JSONArray();
                    jSONArray2.put(latLng.latitude);
                    jSONArray2.put(latLng.longitude);
                    jSONArray.put(jSONArray2);
                }
                jSONObject.put("gps_path", jSONArray);
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("seen", seen);
            jSONObject2.put("automatic", automatic);
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("user", jSONObject);
            jSONObject3.put("report", jSONObject2);

            // The JSON text is passed through BitEncoder, and the result is posted as text/plain
            // rather than as JSON.
            String bitString = BitEncoder.toBitString(jSONObject3.toString());

            HashMap hashMap = new HashMap();
            // The Authorization value comes from decoding a string resource with XorBase64Codec,
            // and the same headers map is reused for every attempt.
            hashMap.put("Authorization", XorBase64Codec.decodeStringResource(context, R.string.key_reports));
            String response = "";
            int i = 0;
            int attempt = 0;
            // up to five attempts; a failed attempt is logged and retried
            while (true) {
                // Attempts are counted 0 to 4. A success breaks out at once. If all five fail,
                // response stays empty.
                if (attempt >= 5) {
                    break;
                }
                try {
                    SharedWebserviceClient instance = SharedWebserviceClient.getInstance(context);
                    StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                    // The target URL is the string provider's footer, a slash and the incident id,
                    // and it is rebuilt on each attempt.
                    String format = String.format("%s/%s", Arrays.copyOf(new Object[]{ConfigHolder.getStringProvider().getFooter(context), incidentId}, 2));

                    Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(format, *args)");

                    // Attempts follow each other with no delay. Any exception from building the
                    // URL or from the post moves to the catch and then to the next attempt.
                    String post = instance.post(format, bitString, "text/plain", hashMap);

                    Intrinsics.checkExpressionValueIsNotNull((Object) post, "WebserviceClient_.getIns…a, \"text/plain\", headers)");
                    response = post;
                    break;
                } catch (Exception e) {
                    // The logged count is the zero-based attempt number, taken before it is
                    // incremented.
                    TagLogger.logError(this, "Exception occurred while sending incident rating. Retry count: " + attempt + ". Exception: " + e);
                    attempt++;
                }
            }
            if (response.length() == 0) {
                i = 1;
            }
            // (i ^ 1) is zero only when i is 1, that is when the response is empty. Exhausted
            // retries or an empty body therefore return UNKNOWN without any parsing.
            if ((i ^ 1) == 0) {
                return requestStatus;
            }
            // A reply that is not a JSON object throws here, and the outer catch turns that into
            // UNKNOWN.
            JSONObject jSONObject4 = new JSONObject(response);
            // A reply without a "status" key is treated like no reply and returns UNKNOWN.
            if (!jSONObject4.has("status")) {
                jSONObject4 = null;
            }
            if (jSONObject4 == null) {
                return requestStatus;
            }
            String string = jSONObject4.getString("status");
            ConstructorMarker constructorMarker = RequestStatus.constructorMarker;
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "it.getString(RESULT_STATUS)");
            Intrinsics.checkParameterIsNotNull(string, "result");
            // The hash code only selects a branch, and equals then confirms the literal, so
            // another string with the same hash stays UNKNOWN. Only "badrequest", "success" and
            // "unauthorized" map to a specific status; any other value returns UNKNOWN.
            int hashCode = string.hashCode();
            if (hashCode == -2024810774) {
                if (string.equals("badrequest")) {
                    requestStatus = RequestStatus.BAD_REQUEST;
                }
                return requestStatus;
            } else if (hashCode == -1867169789) {
                if (string.equals("success")) {
                    requestStatus = RequestStatus.SUCCESS;
                }
                return requestStatus;
            } else if (hashCode != 620910836) {
                return requestStatus;
            } else {
                if (string.equals("unauthorized")) {
                    requestStatus = RequestStatus.UNAUTHORIZED;
                }
                return requestStatus;
            }
        } catch (Exception e2) {
            TagLogger.logError(this, "Exception occurred during incident rating: " + e2);
        }
        return requestStatus;
    }
}
