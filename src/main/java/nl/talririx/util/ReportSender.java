/*
 * Sends user reports as query strings to a web service through the WebserviceClient in dataStore.
 * Each report gets usage statistics, vendor and account IDs and the user's position appended. Both
 * public fields must be set before use, as ReportSenderImpl does.
 */
package nl.talririx.util;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.parsers.ReportResponse;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.managers.account.AccountManagerBase;

public class ReportSender {
    public WebserviceClient dataStore;
    public Context appContext;

    /**
     * Leaves dataStore and appContext null, so sendReport then fails inside its try block and
     * returns 2.
     */
    public ReportSender() {}

    /**
     * Reports a speed camera; returns 1 when accepted, 0 when not and 2 on an error.
     */
    public final int reportSpeedCamera(String roadName, String hmpAaldeselCamera, int direction) {
        String url = "reportFlitser&language=NL&snelweg=" + roadName +
                "&hmpaal=" + hmpAaldeselCamera + "&richting=" + direction +
                "&deviceid=" + DeviceIdentifiers.getDeviceId(appContext);

        return sendReport(url);
    }

    /**
     * Sends the report and returns 0 on failure, 1 on success and 2 on error
     */
    public final int sendReport(String baseUrl) {
        boolean result;

        try {
            long timeMillisUsed = AppPreferences.getLong(appContext, AppPreferences.appUsedBackground);
            timeMillisUsed += AppPreferences.getLong(appContext, AppPreferences.appUsedForeground);

            // Usage minutes are the stored background and foreground times plus the absolute time
            // since HmpHistory's last timestamp, truncated to whole minutes. For example, 90
            // stored minutes plus 5 minutes since gives 95.
            long timeSinceResponse = Math.abs(System.currentTimeMillis() - HmpHistory.getLastTimestamp());

            // add to time used
            long including = timeMillisUsed + timeSinceResponse;
            int timeMinutesUsed = (int)TimeUnit.MILLISECONDS.toMinutes(including);

            int countUsed = AppPreferences.getInt(appContext, AppPreferences.startupCount);

            baseUrl += "&app_usage_mins=" + timeMinutesUsed;
            baseUrl += "&app_started_times=" + countUsed;

            if (BuildFlavor.isTouring()) {
                baseUrl += "&vendorid=6";
            }

            if (BuildFlavor.isRtlTrafic()) {
                baseUrl += "&vendorid=7";
            }

            if (AccountManagerBase.getCurrentAccount(appContext) != null) {
                baseUrl += "&userid=" + AccountManagerBase.getCurrentAccount(appContext).getKey();
            }

            Location location = LocationState.getLocation();

            if (location != null) {
                baseUrl += "&latuser=" + location.getLatitude() + "&longuser=" + location.getLongitude();
            }

            ReportResponse reportResponse = new ReportResponse();
            // The finished query goes through BitEncoder.toBitString and the config string
            // provider to produce the endpoint passed to dataStore.get.
            String endpoint = ConfigHolder.getStringProvider().getTitleByKey(appContext, BitEncoder.toBitString(baseUrl));

            String value = dataStore.get(endpoint, reportResponse);
            // Only a response starting with "true" counts as accepted. Any other text gives 0, and
            // any exception, including a null response, gives 2.
            result = value.startsWith("true");
        } catch (Exception e) {
            return 2;
        }

        return result ? 1 : 0;
    }
}
