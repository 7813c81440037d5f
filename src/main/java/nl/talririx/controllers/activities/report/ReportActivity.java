/*
 * Collects one traffic report from the user and sends it from a background thread. A type-choice
 * fragment calls handleReportType, which gathers device, locale, usage, account, location and
 * navigation context into the activity's fields, clears the report-specific fields and launches a
 * detail activity for that type. The detail activity's result extras are merged into the same
 * fields in onActivityResult, which then picks one of three send paths: ReportSender for a speed
 * trap with an hmp, an encoded query URL for a speed camera, or sendReport, which posts an encoded
 * JSON document. handleReportType must run before a result is handled, because deviceId, language,
 * location and gpsPath come from it. The public static key strings are the Intent extra names
 * shared with the detail activities.
 */
package nl.talririx.controllers.activities.report;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import be.landeto.touringmobilis.R;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import nl.talririx.host.ItemInfo;
import nl.talririx.fragment.FragmentListener;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.overview.ReportThanksFragment;
import nl.talririx.controllers.fragments.overview.ReportTypeFragment;
import nl.talririx.extensions.FragmentHelpersKt;
import nl.talririx.extensions.GeocoderKt;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.parsers.ReportResponse;
import nl.talririx.fmcore.nearby.RoadInfoFetcher;
import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.RoadNumberUtils;
import nl.talririx.fmcore.util.XorBase64Codec;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.types.ReportType;
import nl.talririx.urls.UrlProvider;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.util.ReportSender;
import nl.talririx.util.ServiceLocator;
import nl.talririx.logging.ReportLogger;
import nl.talririx.logging.TagLogger;

/**
 * Handles all report views and actions
 */
public final class ReportActivity extends BaseActivity implements FragmentListener {

    /**
     * Builds a diagnostic summary of the current report state, with one bracketed entry for each
     * field that is set: non-null, or non-empty for strings. For example, with only type ACCIDENT
     * and maxSpeed 80 set, the result is "Required fields:  [SelectedReportType ACCIDENT] Optional
     * fields:  [reportMaxSpeed 80] ". onActivityResult passes it to TagLogger.checkTag.
     */
    private String fieldThatWasNull(ReportType reportType) {

        StringBuilder sb = new StringBuilder();

        sb.append("Required fields: ");

        if (reportType != null)
            sb.append(" [SelectedReportType " + reportType.name() + "] ");

        if (!TextUtils.isEmpty(deviceId))
            sb.append(" [UserDeviceId " + deviceId + "] ");

        if (!TextUtils.isEmpty(language))
            sb.append(" [UserLanguage " + language + "] ");

        if (gpsPath != null)
            sb.append(" [UserGpsPath size " + gpsPath.size() + "] ");

        if (location != null)
            sb.append(" [UserLocation (" + location.getLatitude() + "," + location.getLongitude() + ")] ");

        if (appUsageMinutes != null)
            sb.append(" [UserAppUsageMin " + appUsageMinutes + "] ");

        if (appStartUpCount != null)
            sb.append(" [UserAppStartUpCount " + appStartUpCount + "] ");

        // The country is listed by the name Countries gives for the numeric id, not by the id
        // itself.
        if (countryCode != null)
            sb.append(" [ReportCountry " + Countries.getCountryName(countryCode) + "] ");

        if (reportLocation != null)
            sb.append(" [ReportLocation (" + reportLocation.getLatitude() + ", " + reportLocation.getLongitude() + ")] ");

        sb.append("Optional fields: ");

        if (!TextUtils.isEmpty(userId))
            sb.append(" [UserId " + userId + "] ");

        if (!TextUtils.isEmpty(description))
            sb.append(" [ReportDescription " + description + "] ");

        if (!TextUtils.isEmpty(road))
            sb.append(" [ReportRoad " + road + "] ");

        if (hmp != null)
            sb.append(" [ReportHmp " + hmp + "] ");

        if (!TextUtils.isEmpty(direction))
            sb.append(" [ReportDirection " + direction + "] ");

        if (affectedLanes != null)
            sb.append(" [ReportAffectedLanes " + affectedLanes + "] ");

        if (bearing1 != null)
            sb.append(" [ReportBearing1 " + bearing1 + "] ");

        if (bearing2 != null)
            sb.append(" [ReportBearing2 " + bearing2 + "] ");

        if (!TextUtils.isEmpty(freeText))
            sb.append(" [ReportFreeText " + freeText + "] ");

        if (!TextUtils.isEmpty(photoUrl))
            sb.append(" [ReportPhotoUrl " + photoUrl + "] ");

        if (maxSpeed != null)
            sb.append(" [reportMaxSpeed " + maxSpeed + "] ");

        if (speedTrapAsIncident != null)
            sb.append(" [reportSpeedTrapAsIncident " + speedTrapAsIncident + "]");

        if (directionHmp != null)
            sb.append(" [reportDirectionHmp " + directionHmp + "]");

        return sb.toString();
    }

    /**
     * These getters read the key fields below. The fields are public and not final, so a getter
     * returns whatever value the field holds at the time of the call.
     */
    public static final String getGpsPathKey     () { return gpsPathKey     ; }
    public static final String getCurrentRoadKey () { return currentRoadKey ; }
    public static final String getLocationKey    () { return locationKey    ; }
    public static final String getValidLocationKey    () { return validLocationKey    ; }
    public static final String getReportLocationKey    () { return reportLocationKey    ; }
    public static final String getReportRoadKey() { return reportRoadKey; }
    public static final String getReportHmpKey() { return reportHmpKey; }
    public static final String getReportDirectionHmpKey() { return reportDirectionHmpKey; }
    public static final String getReportAffectedLanesKey() { return reportAffectedLanesKey; }
    public static final String getReportBearing1Key() { return reportBearing1Key; }
    public static final String getReportBearing2Key() { return reportBearing2Key; }
    public static final String getReportFreeTextKey() { return reportFreeTextKey; }
    public static final String getReportMaxSpeedKey() { return reportMaxSpeedKey; }
    public static final String getReportCountryKey() { return reportCountryKey; }
    public static final String getReportSpeedCamTypeKey() { return reportSpeedCamTypeKey; }
    public static final String getReportSpeedTrapAsIncidentKey() { return reportSpeedTrapAsIncidentKey; }

    /**
     * Extra names used both when launching a detail activity and when reading its result in
     * onActivityResult. A detail activity must use the same strings for its values to be picked
     * up.
     */
    public static String gpsPathKey         = "gpsPath"         ;    // ArrayList<Location>
    public static String currentRoadKey     = "currentRoad"     ;
    public static String locationKey        = "location"        ;
    public static String validLocationKey   = "validLocation"   ;
    /**
     * Request code for the detail-activity launch in handleReportType. onActivityResult reads it
     * as this.requestCode, which refers to this same static field.
     */
    private static int     requestCode       = 1                 ;

    public static String reportLocationKey = "reportLocation";
    public static String reportDescriptionKey = "reportDescription";
    public static String reportRoadKey = "reportRoad";
    public static String reportHmpKey = "reportHmp";
    public static String reportDirectionKey = "reportDirection";
    public static String reportDirectionHmpKey = "reportDirectionHmp";
    public static String reportAffectedLanesKey = "reportAffectedLanes";
    public static String reportBearing1Key = "reportBearing1";
    public static String reportBearing2Key = "reportBearing2";
    public static String reportFreeTextKey = "reportFreeText";
    public static String reportPhotoUrlKey = "reportPhotoUrl";
    public static String reportMaxSpeedKey = "reportMaxSpeed";
    public static String reportCountryKey = "reportCountry";
    public static String reportSpeedCamTypeKey = "reportSpeedCamType";
    public static String reportSpeedTrapAsIncidentKey = "reportSpeedTrapAsIncident";

    /**
     * A result with this code and RESULT_OK re-runs handleReportType, using the location returned
     * under validLocationKey.
     */
    public static       int     locationRequestCode      = 2    ;

    /**
     * FragmentListener callback. It swaps the given fragment into fragmentHolder and passes the
     * visible flag on to replaceFragment.
     */
    @Override
    public void setFragmentVisible(Fragment fragment, boolean visible) {
        FragmentHelpersKt.replaceFragment(this, R.id.fragmentHolder, fragment, visible);
    }

    /**
     * onActivityResult reads this field to choose the send path and the analytics typeId.
     * handleReportType works from its own parameter instead.
     */
    public ReportType reportType;

    /**
     * Report state shared by handleReportType, onActivityResult, sendReport and fieldThatWasNull.
     * Boxed types are used so that null can mean "not supplied", and the send code checks for null
     * before adding an optional value.
     */
    String deviceId;
    String language;
    ArrayList<Location> gpsPath;
    Location location;
    Integer appUsageMinutes;
    Integer appStartUpCount;
    String userId;
    Integer countryCode;
    Location reportLocation;
    String description;
    String road;
    Float hmp;
    String direction;
    Integer directionHmp;
    Integer affectedLanes;
    Integer bearing1;
    Integer bearing2;
    String freeText;
    String photoUrl;
    Integer maxSpeed;
    Integer speedCamType;
    private Boolean speedTrapAsIncident;

    /**
     * Shows the type chooser, logs a screen event with the minutes since the last HmpHistory
     * timestamp, and captures an initial location and recent path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        FragmentHelpersKt.replaceFragment(this, R.id.fragmentHolder, new ReportTypeFragment(), false);

        long sessionTimeMillis = HmpHistory.getLastTimestamp();
        long nowTimeMillis = System.currentTimeMillis();

        // The absolute value keeps the span non-negative even when the stored timestamp is later
        // than now. For example, a stored time 150000 ms before now gives 150000, and toMinutes
        // truncates that to 2.
        long diff = Math.abs(nowTimeMillis - sessionTimeMillis);

        long sessionTimeMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        AnalyticsKt.logEventWithParams(
                "report - screen",
                new AnalyticsParam("sessionTimeMinutes", String.valueOf(sessionTimeMinutes)));

        // The location captured here is kept by handleReportType only if it has a bearing.
        location = LocationState.getLocation();
        gpsPath = LocationState.getRecentLocations();
    }

    /**
     * Every type other than SPEED_TRAP and OTHER reaches the default branch and requires a
     * direction.
     */
    public static boolean isDirectionRequired(@NonNull ReportType reportType) {
        switch(reportType) {
            case SPEED_TRAP:
                // A speed trap needs a direction unless the session mode is 0. OTHER never needs
                // one.
                return SessionSettings.getMode() != 0;
            case OTHER:
                return false;
            default:
                return true;
        }
    }

    /**
     * Runs when the user picks a type. It fills the context fields, resets the per-report fields
     * and starts the matching detail activity for a result with requestCode. It also runs again
     * after a location result.
     */
    public void handleReportType(@NonNull ReportType reportType) {

        deviceId = DeviceIdentifiers.getDeviceId(this);
        SupportedLanguage language = LocaleHelper.getLanguage(this);
        this.language = language.getLanguageCode();

        // Refresh the location and path when there is no location with a bearing yet
        if (location == null || !location.hasBearing()) {
            this.location = LocationState.getLocation();
            this.gpsPath = LocationState.getRecentLocations();

            // An empty path gets the current location so that it has at least one point. A null
            // list is left null.
            if (this.gpsPath != null && this.gpsPath.size() == 0) {
                this.gpsPath.add(this.location);
            }

            // Reverses the path in place, so its last entry comes first. When the onCreate
            // location already had a bearing, this whole block is skipped and the path keeps the
            // order it got in onCreate.
            Collections.reverse(this.gpsPath);
        }

        long backgroundUsageMillis = AppPreferences.getLong(this, AppPreferences.appUsedBackground);
        Long foregroundUsageMillis = AppPreferences.getLong(this, AppPreferences.appUsedForeground);
        // The stored foreground value is a boxed Long, and it is unboxed in this addition.
        long appUsageMillis = backgroundUsageMillis + foregroundUsageMillis;

        long sessionTimeMillis = HmpHistory.getLastTimestamp();
        long nowTimeMillis = System.currentTimeMillis();

        long diff = Math.abs(nowTimeMillis - sessionTimeMillis);

        // Usage time is the stored total plus the time since the last HmpHistory timestamp,
        // truncated to whole minutes. For example, 5400000 ms stored plus 150000 ms gives 5550000
        // ms, which is 92 minutes.
        long sessionTimeMinutes = TimeUnit.MILLISECONDS.toMinutes(appUsageMillis + diff);

        // The narrowing cast to int keeps the minute count in the Integer field.
        this.appUsageMinutes = (int) sessionTimeMinutes;

        this.appStartUpCount = AppPreferences.getInt(this, AppPreferences.startupCount);

        ItemInfo itemInfo = AccountManagerBase.getCurrentAccount(this);
        // With no current account, userId stays null and sendReport leaves out "userid".
        this.userId = itemInfo == null ? null : itemInfo.getKey();

        this.road = NavigationState.getRoadName();
        // hmp is seeded from NavigationState.getBearing(). Both branches of the conditional give
        // the same value, which is null when the bearing is null.
        this.hmp = NavigationState.getBearing() == null ? null : NavigationState.getBearing();

        // Clears values from any earlier report so they cannot reach this one. Fields the detail
        // activity does not return stay null.
        this.reportLocation = null;
        this.direction = null;
        this.directionHmp = null;
        this.affectedLanes = null;
        this.bearing1 = null;
        this.bearing2 = null;
        this.freeText = null;
        this.photoUrl = null;
        this.maxSpeed = null;
        this.description = null;
        this.countryCode = null;

        Intent intent = null;

        // Several types share a detail activity. OTHER and any type not listed go to
        // ReportOtherActivity.
        switch (reportType) {
            case SPEED_TRAP:
                intent = new Intent(this, ReportSpeedTrapActivity.class);
                break;
            case SPEED_CAM:
                intent = new Intent(this, ReportSpeedCamActivity.class);
                break;
            case ACCIDENT:
            case OBSTACLE:
            case TRAFFIC_JAM:
                intent = new Intent(this, ReportByLocationActivity.class);
                break;
            case BUMPY_ROAD:
            case SLIPPERY_ROAD:
                intent = new Intent(this, ReportInAreaActivity.class);
                break;
            case ROADWORKS:
                intent = new Intent(this, ReportByLocationActivity.class);
                break;
            case STATIONARY_VEHICLE:
                intent = new Intent(this, ReportByLocationActivity.class);
                break;
            case GHOST_DRIVER:
                intent = new Intent(this, ReportInAreaActivity.class);
                break;
            case MAX_SPEED:
                intent = new Intent(this, ReportMaximumSpeedActivity.class);
                break;
            default:
                intent = new Intent(this, ReportOtherActivity.class);
                break;
        }

        // The type is sent by its enum name. The road extra is read fresh from NavigationState,
        // not taken from the road field.
        intent.putExtra(ReportType.INTENT_KEY, reportType.name());
        intent.putParcelableArrayListExtra(gpsPathKey, this.gpsPath);
        intent.putExtra(locationKey, this.location);
        intent.putExtra(currentRoadKey, NavigationState.getRoadName());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Handles two kinds of result: a finished detail activity, which triggers sending, and a
     * chosen location, which re-runs handleReportType.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        final ReportActivity context = this;

        if (requestCode == this.requestCode && resultCode == RESULT_OK) {

            // RESULT_OK with no data sends nothing and closes the activity.
            if (data != null) {

                // Each field is overwritten only when its extra is present. Otherwise it keeps the
                // value from handleReportType, such as the road and hmp seeded from
                // NavigationState.
                if (data.hasExtra(reportLocationKey)) this.reportLocation = data.getParcelableExtra(reportLocationKey);
                if (data.hasExtra(reportDescriptionKey)) this.description = data.getStringExtra(reportDescriptionKey);
                if (data.hasExtra(reportRoadKey)) this.road = data.getStringExtra(reportRoadKey);
                // The primitive getters need a default. -1 serves as the "absent" marker and is
                // cleared below for the bearings and hmp.
                if (data.hasExtra(reportHmpKey)) this.hmp = data.getFloatExtra(reportHmpKey, -1);
                if (data.hasExtra(reportDirectionKey)) this.direction = data.getStringExtra(reportDirectionKey);
                if (data.hasExtra(reportDirectionHmpKey)) this.directionHmp = data.getIntExtra(reportDirectionHmpKey, -1);
                if (data.hasExtra(reportAffectedLanesKey)) this.affectedLanes = data.getIntExtra(reportAffectedLanesKey, -1);
                if (data.hasExtra(reportBearing1Key)) this.bearing1 = data.getIntExtra(reportBearing1Key, -1);
                if (data.hasExtra(reportBearing2Key)) this.bearing2 = data.getIntExtra(reportBearing2Key, -1);
                if (data.hasExtra(reportFreeTextKey)) this.freeText = data.getStringExtra(reportFreeTextKey);
                if (data.hasExtra(reportPhotoUrlKey)) this.photoUrl = data.getStringExtra(reportPhotoUrlKey);
                if (data.hasExtra(reportMaxSpeedKey)) this.maxSpeed = data.getIntExtra(reportMaxSpeedKey, -1);
                if (data.hasExtra(reportCountryKey)) this.countryCode = Countries.findCountryId(data.getStringExtra(reportCountryKey));
                if (data.hasExtra(reportSpeedTrapAsIncidentKey)) this.speedTrapAsIncident = data.getBooleanExtra(reportSpeedTrapAsIncidentKey, false);
                if (data.hasExtra(reportSpeedCamTypeKey)) this.speedCamType = data.getIntExtra(reportSpeedCamTypeKey, -1);

                // Only bearing1, bearing2 and hmp map -1 back to null here. A speedCamType of -1
                // is handled when the speed-camera request is built.
                if (bearing1 != null && bearing1 == -1) bearing1 = null;
                if (bearing2 != null && bearing2 == -1) bearing2 = null;
                if (hmp != null && hmp == -1.0F) hmp = null;

                // When no country came back, the country is detected from the report location. If
                // there is no report location, countryCode stays null.
                if (countryCode == null && this.reportLocation != null)
                    countryCode = ServiceLocator.getServiceManager(this).detectCountry(reportLocation);

                // The thanks screen is shown right away. Sending runs in the background, and its
                // outcome is only logged.
                FragmentHelpersKt.replaceFragment(this, R.id.fragmentHolder, new ReportThanksFragment(), true);

                // Speed trap path. With an hmp it reports through ReportSender. Otherwise it first
                // completes the road and direction, then falls through to the generic JSON report.
                if (this.reportType == ReportType.SPEED_TRAP) {

                    AsyncKt.doAsync(this, new Function1<AnkoAsyncContext<ReportActivity>, Unit>() {
                        @Override
                        public Unit invoke(AnkoAsyncContext<ReportActivity> reportActivityAnkoContext) {

                            if (hmp != null) {
                                try {

                                    // A missing directionHmp is sent as 0.
                                    if (directionHmp == null)
                                        directionHmp = 0;

                                    ReportSender reporter = ServiceLocator.createReporter(getApplicationContext());
                                    // hmp is passed as its String.valueOf text, for example 12.3F
                                    // becomes "12.3".
                                    int result = reporter.reportSpeedCamera(road, String.valueOf(hmp), directionHmp);

                                    // Any result other than 1 counts as a failure
                                    if (result != 1)
                                        ReportLogger.getLogger().error("[REPORT] Reporting speedtrap failed (" + result + ")");

                                } catch (Exception e) {
                                    // Exceptions are caught and logged inside the background task,
                                    // so nothing reaches the activity.
                                    ReportLogger.getLogger().error("[REPORT] Reporting speedtrap failed (" + e.getMessage() + ")");
                                }
                            } else {
                                // The road is resolved only when it is empty. countryCode is
                                // unboxed into the int parameter of resolveRoadName.
                                if (TextUtils.isEmpty(road))
                                    road = resolveRoadName(context, countryCode, reportLocation);
                                // A direction is derived only for country id 1, with exactly one
                                // bearing given (bearing1 set, bearing2 null). It is the nearest
                                // road name found from the road, the report location and bearing1.
                                if (direction == null && countryCode != null && countryCode == 1 && bearing1 != null && bearing2 == null)
                                    direction = RoadNumberUtils.findNearestRoadName(context, road, reportLocation, bearing1);

                                // sendReport starts a second background task, so this one ends
                                // without waiting for the post.
                                sendReport();
                            }

                            return Unit.INSTANCE;
                        }
                    });
                } else if (this.reportType == ReportType.SPEED_CAM) {
                    // Speed camera path. It builds a query string, encodes it into a URL and
                    // checks the text response.
                    AsyncKt.doAsync(this, new Function1<AnkoAsyncContext<ReportActivity>, Unit>() {
                        @Override
                        public Unit invoke(AnkoAsyncContext<ReportActivity> reportActivityAnkoContext) {

                            String deviceId = DeviceIdentifiers.getDeviceId(getApplicationContext());

                            // StringBuilder writes the text "null" for null values, so a missing
                            // location or bearing appears as, for example, "&bearing1=null".
                            StringBuilder arguments = new StringBuilder()
                                    .append("addSpeedcam&deviceid=")
                                    .append(deviceId)
                                    .append("&lat=")
                                    .append(reportLocation != null ? reportLocation.getLatitude() : null)
                                    .append("&long=")
                                    .append(reportLocation != null ? reportLocation.getLongitude() : null)
                                    .append("&bearing1=")
                                    .append(bearing1)
                                    .append("&bearing2=")
                                    .append(bearing2)
                                    .append("&country_code=")
                                    .append(Countries.getCode(countryCode));

                            // type_id is added when the type is null or a real value, and left out
                            // only for the -1 marker. A null type therefore produces
                            // "&type_id=null".
                            if (speedCamType == null || speedCamType != -1) {
                                arguments.append("&type_id=")
                                        .append(speedCamType);
                            }

                            // Each build flavor check adds its own vendorid parameter. The two
                            // checks are independent of each other.
                            if (BuildFlavor.isTouring()) {
                                arguments.append("&vendorid=")
                                        .append("6");
                            }

                            if (BuildFlavor.isRtlTrafic()) {
                                arguments.append("&vendorid=")
                                        .append("7");
                            }

                            // The raw query is encoded by BitEncoder before UrlProvider turns it
                            // into the request URL.
                            String baseUrl = UrlProvider.instance.getTitleByKey(getApplicationContext(), BitEncoder.toBitString(arguments.toString()));
                            String result;
                            try {
                                // An IOException leaves result null, which the check below logs as
                                // a failure.
                                result = ServiceLocator.getPreferenceStore(getApplicationContext()).get(baseUrl, new ReportResponse());
                            } catch (java.io.IOException e) {
                                result = null;
                            }

                            // Success requires a response that Boolean.parseBoolean reads as true,
                            // meaning the text "true" in any letter case.
                            if (result == null || !Boolean.parseBoolean(result)) {
                                ReportLogger.getLogger().error("[REPORT] Reporting speedcam failed (" + result + ")");
                            }
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    // Every type other than speed trap and speed camera goes straight to the JSON
                    // report.
                    sendReport();
                }

                StringBuilder sb = new StringBuilder();
                // The summary is logged as soon as the send tasks are started, not after they
                // finish.
                sb.append(fieldThatWasNull(reportType));
                TagLogger.checkTag(this, sb.toString());

                // When reportType is null, String.valueOf turns the null into the text "null" for
                // the typeId parameter.
                AnalyticsKt.logEventWithParams("report - send", new AnalyticsParam(
                        "typeId", String.valueOf(this.reportType == null ? null : this.reportType.typeId)));
            } else {
                finish();
            }
        } else if (requestCode == this.locationRequestCode && resultCode == RESULT_OK && this.reportType != null) {
            Location location = null;

            if (data != null) {
                // A returned location is preferred. A null data Intent or a missing extra falls
                // back to the current LocationState location.
                location = data.getParcelableExtra(validLocationKey);
            }

            if (location == null) location = LocationState.getLocation();

            this.location = location;

            // If the chosen location has a bearing, handleReportType keeps it, because it
            // refreshes the location only when there is no bearing.
            handleReportType(this.reportType);
        }

        // super runs for every result, whether or not a branch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a JSON document of the form {"user":{...},"report":{...}}, encodes it with BitEncoder
     * and posts it as text/plain with an Authorization header. It succeeds only when the
     * response's "status" is "success". gpsPath, location, reportLocation and reportType are
     * dereferenced without checks, so they must be set first.
     */
    private void sendReport() {

        AsyncKt.doAsync(this, new Function1<AnkoAsyncContext<ReportActivity>, Unit>() {

            @Override
            public Unit invoke(AnkoAsyncContext<ReportActivity> reportActivityAnkoContext) {

                AnkoAsyncContext<ReportActivity> context = reportActivityAnkoContext;

                try
                {
                    // Create the User object
                    JSONObject userObject = new JSONObject();
                    // deviceId and language are set in handleReportType, so sendReport depends on
                    // handleReportType having run first.
                    userObject.put("uid", deviceId);
                    userObject.put("language", language);

                    // Create the GPS Path array
                    JSONArray gpsPathArray = new JSONArray();

                    // Fill the GPS array with array(X =>longitude, Y =>latitude)
                    for (Location location : gpsPath) {

                        JSONArray gpsPathChild = new JSONArray();

                        gpsPathChild.put(Float.valueOf((float) location.getLongitude()));
                        gpsPathChild.put(Float.valueOf((float) location.getLatitude()));

                        gpsPathArray.put(gpsPathChild);
                    }

                    userObject.put("gps_path", gpsPathArray);
                    // After the loop, location again means the activity field, so altitude and
                    // speed come from the user's location, not from the path.
                    userObject.put("altitude", location.getAltitude());
                    userObject.put("speed", Float.valueOf(location.getSpeed()));

                    userObject.put("app_usage_mins", appUsageMinutes);
                    userObject.put("app_started_times", appStartUpCount);
                    if (userId != null)
                        userObject.put("userid", userId);

                    // Create Report object
                    JSONObject reportObject = new JSONObject();
                    // countryCode is a numeric id, and Countries.getCode turns it into the code
                    // that is sent.
                    reportObject.put("country_code", Countries.getCode(countryCode));

                    reportObject.put("type_id", reportType.typeId);

                    reportObject.put("longitude", Float.valueOf((float) reportLocation.getLongitude()));
                    reportObject.put("latitude", Float.valueOf((float) reportLocation.getLatitude()));

                    // Optional values are added only when set. hmp, directionHmp, speedCamType and
                    // speedTrapAsIncident are not part of this payload.
                    if (!TextUtils.isEmpty(description))
                        reportObject.put("description", description);

                    if (!TextUtils.isEmpty(road))
                        reportObject.put("road", road);

                    if (!TextUtils.isEmpty(direction))
                        reportObject.put("direction", direction);

                    if (affectedLanes != null)
                        reportObject.put("affected_lanes", affectedLanes.intValue());

                    if (bearing1 != null)
                        reportObject.put("bearing1", bearing1.intValue());

                    if (bearing2 != null)
                        reportObject.put("bearing2", bearing2.intValue());

                    if (!TextUtils.isEmpty(freeText))
                        reportObject.put("freetext", freeText);

                    if (!TextUtils.isEmpty(photoUrl))
                        reportObject.put("photo_url", photoUrl);

                    if (maxSpeed != null)
                        reportObject.put("max_speed", maxSpeed.intValue());

                    // Create global object
                    JSONObject globalObject = new JSONObject();
                    globalObject.put("user", userObject);
                    globalObject.put("report", reportObject);

                    // Fill the data object
                    String data = "";

                    try {
                        // If encoding throws, the error is logged, data keeps its initial value
                        // and the post still goes ahead.
                        data = BitEncoder.toBitString(globalObject.toString());
                    } catch (Throwable t) {
                        TagLogger.logError(context, "Error encrypting: " + t);
                    }

                    String result = null;

                    try {
                        // The post goes to UrlProvider's footer URL. The header value is decoded
                        // from a string resource through XorBase64Codec.
                        WebserviceClient preferenceStore = ServiceLocator.getPreferenceStore(ReportActivity.this);
                        String serviceUrl = UrlProvider.instance.getFooter(getApplicationContext());

                        result = preferenceStore.post(
                                serviceUrl,
                                data,
                                "text/plain",
                                MapsKt.mapOf(
                                        new Pair<>("Authorization", XorBase64Codec.decodeStringResource(getApplicationContext(), R.string.key_reports))
                                ));
                    } catch (Throwable t) {
                        // Any failure during the post is logged and leaves result null.
                        TagLogger.logError(context, "Exception getting result: " + t);
                    }

                    JSONObject resultObject = null;

                    try {
                        // A null response is parsed as an empty object, and invalid JSON is
                        // replaced by one. Either way "status" is missing, so the report counts as
                        // failed.
                        resultObject = new JSONObject(result == null ? "{}" : result);
                    }
                    catch (Throwable t) {
                        TagLogger.logError(context,"Result is invalid json: " + result);
                        resultObject = new JSONObject();
                    }

                    TagLogger.checkTag(context, "Result: " + resultObject);

                    // Only the exact string "success" counts. Any other status, or none, is logged
                    // as a failed report.
                    boolean success = resultObject.has("status") && resultObject.getString("status").equals("success");

                    if (!success) {
                        ReportLogger.getLogger().error("[REPORT] Reporting incident failed");
                    }

                } catch (JSONException e) {
                    // A JSONException from building the document is thrown on unchanged, as an
                    // unchecked exception, out of the background task.
                    throw ReportActivity.<RuntimeException>rethrowUnchecked(e);
                }

                return Unit.INSTANCE;
            }
        });

    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at runtime and the original exception object
        // propagates. The method never returns normally, and its RuntimeException return type only
        // lets callers write throw.
        throw (T) thrown;
    }

    /**
     * For country ids 1 and 0 it first tries RoadInfoFetcher. It falls back to a Geocoder
     * thoroughfare lookup for other ids, or when the road info has no road.
     */
    public static String resolveRoadName(@NonNull ReportActivity context,
                                         int countryCode,
                                         @NonNull Location location) {

        // Road info lookup is only used for these country ids, otherwise the geocoder is used
        if (countryCode == 1 || countryCode == 0) {

            // The same location is passed as both the current and the previous position.
            RoadInfoResult roadInfo = RoadInfoFetcher.fetchRoadInfoWithPrevious(context, location, location);
            if (roadInfo.road != null) return roadInfo.road;
        }

        // Reverse geocodes the coordinates and returns whatever thoroughfare findThoroughfare
        // yields for them.
        return GeocoderKt.findThoroughfare(new Geocoder(context),
                        location.getLatitude(), location.getLongitude());
    }
}
