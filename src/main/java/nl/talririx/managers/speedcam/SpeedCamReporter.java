/*
 * Sends speed camera reports to a webservice: rating, adding or editing, and removing. Each
 * request method builds a query string from an action name and "&key=value" pairs, adds a vendor
 * id according to the build-flavor checks, then appends usage and location data in
 * appendUsageParams. The string is encoded with BitEncoder, passed through the config string
 * provider and sent with requestHandler.get, and the reply is parsed as a boolean. Failures inside
 * the request are caught and returned as false. Both context and requestHandler must be set before
 * any call, as LocalSpeedCamReporter does.
 */
package nl.talririx.managers.speedcam;

import android.content.Context;
import android.location.Location;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.data.parsers.ReportResponse;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.DeviceIdentifiers;

public class SpeedCamReporter {

    public Context context;
    protected WebserviceClient requestHandler;
    /**
     * Runs submitted tasks one at a time on a single background thread, in the order they are
     * submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();


    public final boolean rateSpeedCam(String recordId, boolean seen) {
        // For example, "rateSpeedcam&deviceid=<id>&recordid=42&seen=on" for a camera that was
        // seen.
        String query = "rateSpeedcam&" + "deviceid=" + DeviceIdentifiers.getDeviceId(this.context) + "&" + "recordid=" + recordId + "&" + "seen=" + (seen ? "on" : "off");
        if (BuildFlavor.isTouring()) {
            query += "&" + "vendorid=" + 6;
        }

        if (BuildFlavor.isRtlTrafic()) {
            query += "&" + "vendorid=" + 7;
        }

        query = this.appendUsageParams(query);
        // Encoding happens after every parameter has been appended, so nothing can be added to the
        // query after this point.
        query = ConfigHolder.getStringProvider().getTitleByKey(this.context, BitEncoder.toBitString(query));
        try {
            // Success here means the request completed without throwing, and only then is the
            // analytics event logged. The parsed reply does not change the result.
            Boolean.parseBoolean(this.requestHandler.get(query, new ReportResponse()));
            AnalyticsKt.logEventWithParams("rate - speedcam", new AnalyticsParam("success", "true"));
            return true;
        } catch (Exception e) {
            new StringBuilder("Exception rating speedcam: ").append(e);
            return false;
        }
    }

    final boolean saveSpeedCam(SpeedCam speedCam, boolean add) {
        String deviceId = DeviceIdentifiers.getDeviceId(this.context);
        // This value is unboxed below, outside the try block, so a null limit throws
        // NullPointerException instead of returning false.
        Integer speedLimit = speedCam.speedLimit;
        String query = "";
        if (add) {
            query += "addSpeedcam";
        } else {
            // An edit names the existing record by its reportId; an add has no record id yet.
            query += "editSpeedcam&" + "recordid=" + speedCam.reportId;
        }
        query += "&" + "deviceid=" + deviceId;
        query += "&" + "lat=" + speedCam.getLocation().getLatitude();
        query += "&" + "long=" + speedCam.getLocation().getLongitude();

        // type_id is sent only when the speed limit maps to a category.
        if (SpeedCamCategories.getPrimaryValue(speedLimit.intValue()) != null) {
            query = query + "&" + "type_id=" + SpeedCamCategories.getPrimaryValue(speedLimit.intValue());
        }
        // The camera's numeric code is mapped through Countries.getCode, and country_code is
        // appended for every request.
        query += "&" + "country_code=" + Countries.getCode(Integer.valueOf(speedCam.getCode()));

        if (speedCam.distance != null) {
            // Sent only when distance is set, and both values are rounded. For example, a distance
            // of 87.6 with no radius gives "bearing1=88&bearing2=".
            query = query + "&" + "bearing1=" + (speedCam.distance != null ? Integer.valueOf(Math.round(speedCam.distance)) : "") + "&" + "bearing2=" + (speedCam.radius != null ? Integer.valueOf(Math.round(speedCam.radius)) : "");
        }

        if (BuildFlavor.isTouring()) {
            query += "&" + "vendorid=" + 6;
        }

        if (BuildFlavor.isRtlTrafic()) {
            query += "&" + "vendorid=" + 7;
        }

        query = this.appendUsageParams(query);
        query = ConfigHolder.getStringProvider().getTitleByKey(this.context, BitEncoder.toBitString(query));

        try {
            // lets the compiler accept the UnknownHostException handler below
            if (false) {
                throw (UnknownHostException) null;
            }
            return Boolean.parseBoolean(this.requestHandler.get(query, new ReportResponse()));
        } catch (UnknownHostException e) {
            new StringBuilder("No internet connection: ").append(e);
            return false;
        } catch (Exception e) {
            // Add and edit build different messages, but both return false.
            if (add) {
                new StringBuilder("Exception saving speedcam: ").append(e);
                return false;
            } else {
                new StringBuilder("Exception editing speedcam: ").append(e);
                return false;
            }
        }
    }

    public final boolean removeSpeedCam(String recordId) {
        // For example, "removeSpeedcam&deviceid=<id>&recordid=42", followed by the vendor and
        // usage parameters.
        String query = "removeSpeedcam&" + "deviceid=" + DeviceIdentifiers.getDeviceId(this.context) + "&" + "recordid=" + recordId;
        if (BuildFlavor.isTouring()) {
            query += "&" + "vendorid=" + 6;
        }

        if (BuildFlavor.isRtlTrafic()) {
            query += "&" + "vendorid=" + 7;
        }


        query = this.appendUsageParams(query);
        query = ConfigHolder.getStringProvider().getTitleByKey(this.context, BitEncoder.toBitString(query));
        try {
            // lets the compiler accept the UnknownHostException handler below
            if (false) {
                throw (UnknownHostException) null;
            }
            // True only when the parsed reply is "true"; every caught exception yields false.
            return Boolean.parseBoolean(this.requestHandler.get(query, new ReportResponse()));
        } catch (UnknownHostException e) {
            new StringBuilder("No internet connection: ").append(e);
            return false;
        } catch (Exception e) {
            new StringBuilder("Exception removing speed camera: ").append(e);
            return false;
        }
    }

    private String appendUsageParams(String url) {
        // Usage time is the stored background and foreground milliseconds plus the absolute time
        // since the last history timestamp. For example, 1,200,000 + 1,800,000 + 90,000 ms gives
        // 3,090,000 ms, which toMinutes floors to 51.
        long background = AppPreferences.getLong(this.context, AppPreferences.appUsedBackground);
        long foreground = AppPreferences.getLong(this.context, AppPreferences.appUsedForeground);
        long usageMillis = background + foreground;
        usageMillis += Math.abs(System.currentTimeMillis() - HmpHistory.getLastTimestamp());
        long usageMinutes = TimeUnit.MILLISECONDS.toMinutes(usageMillis);
        int appStartedTimes = AppPreferences.getInt(this.context, AppPreferences.startupCount);
        // The minute count is a long and is cast to int here.
        url += "&" + "app_usage_mins=" + (int) usageMinutes;
        url += "&" + "app_started_times=" + appStartedTimes;
        // userid is added only when an account is signed in; the account is looked up a second
        // time to read its key.
        if (AccountManagerBase.getCurrentAccount(this.context) != null) {
            url = url + "&" + "userid=" + AccountManagerBase.getCurrentAccount(this.context).getKey();
        }

        // This is the user's own last valid position, separate from the camera's lat and long
        // parameters.
        Location lastKnownValidLocation = LocationState.getLocation();
        if (lastKnownValidLocation != null) {
            url = url + "&" + "latuser=" + lastKnownValidLocation.getLatitude();
            url = url + "&" + "longuser=" + lastKnownValidLocation.getLongitude();
        }

        return url;
    }
}
