/*
 * Builds and sends the vehicle and device registration to the CITS vehicle manager, and offers
 * static helpers for route progress, parking fit checks, parking filtering, destination lookup,
 * session ids and environment labels. The registration path reads vehicle dimensions, type and
 * user identity from preferences and session state, then either registers or sends a metadata
 * update. Static fields hold state shared by every caller: whether a registration has been sent,
 * an optional session id override and a fallback switch. That switch, together with
 * InstallSession, decides whether any registration is sent at all.
 */
package nl.talririx.util;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import landeto.cits.sdk.core.model.request.DeviceInfo;
import landeto.cits.sdk.core.model.request.ServiceSettings;
import landeto.cits.sdk.core.model.request.UserData;
import landeto.cits.sdk.core.model.request.Vehicle;
import landeto.cits.sdk.core.model.response.parking.submodel.Parking;
import landeto.cits.sdk.core.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.model.VehicleType;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.fmcore.util.TextUtil;
import nl.talririx.fmcore.util.WeightConverter;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.list.destination.DestinationList;
import nl.talririx.services.cits.CitsService;
import nl.talririx.session.SessionStrings;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.logging.LoggerUtilsKt;
import nl.talririx.logging.ReportLogger;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * RegistrationManager manages the registration with CITS
 */

public class RegistrationManager {

    /**
     * LOG
     */
    private static final String TAG = "g";

    /*
     * Allow parsing of weird Joda strings that do not match with the specification.
     */
    private static final DateTimeFormatter PARSER = ISODateTimeFormat.dateTimeParser();
    /**
     * ISO output formatter, paired with the lenient PARSER above.
     */
    private static final DateTimeFormatter FORMATTER = ISODateTimeFormat.dateTime();
    /**
     * Set once register() has sent a registration, and no shown code clears it again;
     * updateIfRegistered() checks it so that updates are only sent after a registration.
     */
    private static boolean registered = false;
    /**
     * When not null, getSessionId() returns this value instead of the install id.
     */
    private static String sessionIdOverride = null;
    /**
     * Either this flag or InstallSession.shouldUseFallback() being true makes isSessionActive()
     * true, which lets sendRegistration() proceed.
     */
    private static boolean fallbackEnabled = false;

    /**
     * Returns {remaining percent of the route, remaining milliseconds until the end}. For example,
     * with a start at 10:00, an end at 11:40 and now at 11:15, the duration is 6000 s, the divider
     * is 60, 1500 s remain, and the result is {25, 1500000}.
     */
    public static int[] calculateEta(String routeStartTime, String routeEndTime) {
        final DateTime startTime = PARSER.parseDateTime(routeStartTime);
        final DateTime endTime = PARSER.parseDateTime(routeEndTime);
        final DateTime now = DateTime.now();
        final Seconds routeDuration = Seconds.secondsBetween(startTime, endTime);

        final float routeDivider = ((float) routeDuration.getSeconds()) / 100f;
        final Seconds remaining = Seconds.secondsBetween(now, endTime);
        // The cast to int truncates the fraction, and the value goes negative once now is past the
        // end time.
        final int remainingPercentage = (int) (remaining.getSeconds() / routeDivider);
        return new int[]{remainingPercentage, remaining.getSeconds() * 1000};
    }

    /**
     * Check if <strong>parking</strong> is allowed, based on currently register vehicle session</>.
     *
     * @param parking the current parking
     * @param context the current context
     * @return true if <strong>parking</strong> is allowed
     */
    public static boolean isParkingAllowed(CitsParking parking, Context context) {

        // Missing preferences default to 0, so an unset dimension never exceeds a limit.
        final int actualHeight = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleHeight, 0);
        final int actualWidth = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleWidth, 0);
        final int actualWeight = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleWeight, 0);

        boolean isAllowed = true;

        // Check if height is too high
        if (parking.maxHeightCm > 0) {
            boolean heightNotOkay = (actualHeight > parking.maxHeightCm);
            if (heightNotOkay) {
                isAllowed = false;
            }
        }

        // Check if width is too high
        if (parking.maxWidthCm > 0) {
            boolean widthNotOkay = (actualWidth > parking.maxWidthCm);
            if (widthNotOkay) {
                isAllowed = false;
            }
        }

        // Check if weight is too high
        if (parking.maxWeightKg > 0) {
            boolean weightNotOkay = (actualWeight > parking.maxWeightKg);
            if (weightNotOkay) {
                isAllowed = false;
            }
        }

        // A parking without capacity is never allowed.
        if (parking.capacity == 0) {
            isAllowed = false;
        }

        return isAllowed;
    }

    /**
     * Always sends a full registration, and afterwards marks the manager as registered.
     */
    public static void register(Context context) {
        sendRegistration(context, true);
    }

    public static void updateIfRegistered(Context context) {
        if (!registered) {
            return;
        }
        sendRegistration(context, false);
    }

    /**
     * Does nothing when there is no vehicle manager or no active session, so callers cannot tell
     * from this method whether anything was sent.
     */
    private static void sendRegistration(Context context, boolean shouldRegister) {

        final CitsManager citsManager = CitsManager.singleton.getInstance(context);
        boolean doRegister = shouldRegister;

        if (citsManager.vehicleManager == null) {
            return;
        }

        if (!isSessionActive()) {
            return;
        }

        final double width;
        final double height;
        final int weight;

        // Truck builds pass the stored width and height unchanged and convert the weight with
        // kgToTons. Other builds divide width and height by 100, so 255 becomes 2.55, and pass the
        // weight as stored.
        if (BuildFlavor.isTruckApp()) {
            width = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleWidth, 0);
            height = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleHeight, 0);
            weight = WeightConverter.kgToTons(AppPreferences.getIntWithDefault(context, AppPreferences.vehicleWeight, 0));
        } else {
            // Width and height are converted from centimeters to meters
            width = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleWidth, 0) / 100.0;
            height = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleHeight, 0) / 100.0;
            weight = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleWeight, 0);
        }

        final String vehicleType;
        final String vehicleSubType;
        // Enum valueOf throws if the stored type name is null or matches no VehicleType constant.
        final VehicleType vehicleTypeEnum = VehicleType.valueOf(AppPreferences.getString(context, AppPreferences.vehicleType));
        switch (vehicleTypeEnum) {
            case CAR:
                vehicleType = "Car";
                vehicleSubType = "";
                break;
            case MOTO:
                vehicleType = "Moto";
                vehicleSubType = "Motorcycle";
                break;
            case AMBULANCE:
                vehicleType = "Special";
                vehicleSubType = "Dutch Road Inspector";
                break;
            case PUBLIC_TRANSPORT:
                vehicleType = "Public Transport";
                vehicleSubType = AppPreferences.getString(context, AppPreferences.truckVehicleSubType);
                break;
            case TRUCK:
                vehicleType = "Truck";
                // Only builds that are both a truck app and a fleet app take the subtype from
                // preferences; all other truck registrations use a fixed subtype.
                if (BuildFlavor.isTruckApp() && BuildFlavor.isFleetApp()) {
                    vehicleSubType = AppPreferences.getString(context, AppPreferences.truckVehicleSubType);
                } else {
                    vehicleSubType = "HeavyTruck";
                }
                break;
            default:
                vehicleType = "";
                vehicleSubType = "";
        }

        // Length is always sent as 0.0.
        final Vehicle vehicle = new Vehicle(vehicleType, vehicleSubType, weight, width, 0.0, height);

        // Device data
        final String os = "Android " + nl.talririx.util.device.DeviceInfo.getOsVersion();
        final String model = String.valueOf(nl.talririx.util.device.DeviceInfo.getDeviceName());
        final DeviceInfo deviceInfo = new DeviceInfo(os, model);

        //userId
        String userId = "";

        //Get the userid according to which app is active
        if (BuildFlavor.isTruckApp()) {
            // A PDA id takes precedence over the device id.
            if (SessionStrings.getToken() != null) {
                userId = SessionStrings.getToken();
                LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getTruckLogger(), "UserId based on PDA (" + userId + ")");
            } else if (BuildFlavor.isFleetApp()) {
                userId = DeviceIdProvider.getDeviceId();
                LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getTruckLogger(), "UserId NOT based on PDA, imei = " + userId);
            }
        } else if (BuildFlavor.hasAccountLogin()) {
            // The current account is looked up twice: once to check for null and once to read the
            // key.
            if (AccountManagerBase.getCurrentAccount(context) != null) {
                userId = AccountManagerBase.getCurrentAccount(context).getKey();
            }
        }

        //session
        final String session = getSessionId(context);

        final UserData userData = new UserData(vehicle, deviceInfo, session, userId, CitsService.getActiveSessionId(), CitsService.getActiveUserId());

        // The first branch creates the registration at the configured base URL; the other only
        // updates the device metadata of the existing one.
        if (doRegister) {
            Constants.BaseURL baseUrl = getBaseUrl(context);
            citsManager.vehicleManager.registerVehicle(baseUrl, userData, new ServiceSettings());
            registered = true;
        } else {
            citsManager.vehicleManager.deviceMetadataUpdate(userData);
        }

        // The session id is written to the log only when the logPrivacyData preference is on.
        String logSession = AppPreferences.getBoolean(context, AppPreferences.logPrivacyData) ? getSessionId(context) : "Not Available";

        // The client secret is masked so it is never written to the log
        String cits = String.format("%s Vehicle %s (%s) %s, with sessionId: %s and userId: %s and clientID: %s and clientSecret: %s", "[REGISTRATION MANAGER]",
                vehicle.vehicleType, vehicle.vehicleSubType, doRegister ? "Register" : "Update",
                logSession, userId, CitsService.getActiveSessionId(), "***");

        ReportLogger.getCitsLogger().info(cits);

    }

    /*
     * Get registration url, stored in settings, or production if not set
     */
    public static Constants.BaseURL getBaseUrl(Context context) {
        // An empty or missing preference falls back to PRODUCTION_GZ. Any other value must be the
        // exact name of a BaseURL constant, or valueOf throws.
        String cits = AppPreferences.getString(context, AppPreferences.citsBaseUrl);
        return !TextUtils.isEmpty(cits) ? Constants.BaseURL.valueOf(cits) : Constants.BaseURL.PRODUCTION_GZ;
    }

    /**
     * Keeps only the wrapped parkings whose noWhereInfo flag is true, in input order; an empty
     * input gives an empty list.
     */
    public static List<CitsParking> filterParkings(Context context, List<Parking> parkings) {
        final List<CitsParking> citsParkings = new ArrayList<>();

        for (Parking parking : parkings) {
            final CitsParking citsParking = new CitsParking(context, parking);
            if (citsParking.noWhereInfo) {
                citsParkings.add(citsParking);
            }
        }
        return citsParkings;
    }

    /**
     * Matches a stored destination by exact double equality of latitude and longitude. With a null
     * location no item can match, so a new OTHER destination is created with the address used as
     * both name and address. Either way the returned item is stamped with the current time and
     * marked recent.
     */
    public static DestinationItem findOrCreateDestination(Context context, Location location, String address) {
        DestinationList destinations = DestinationStoreInstance.create(context).loadDestinations();

        DestinationItem compare = new DestinationItem();
        compare.location = location;

        DestinationItem destination = null;
        for (DestinationItem item : destinations) {
            if (item.location == null || compare.location == null) {
                continue;
            }
            if (item.location.getLatitude() == compare.location.getLatitude() && item.location.getLongitude() == compare.location.getLongitude()) {
                destination = item;
                break;
            }
        }

        if (destination == null) {
            destination = new DestinationItem();
            destination.location = location;
            destination.address = address;
            destination.name = address;
            destination.type = DestinationType.OTHER;
        }

        destination.timestamp = System.currentTimeMillis();
        destination.recent = true;
        return destination;
    }

    public static void setSessionIdOverride(String override) {
        sessionIdOverride = override;
    }

    /**
     * Returns the override when one is set, otherwise the install id.
     */
    public static String getSessionId(Context context) {
        if (sessionIdOverride != null) {
            return sessionIdOverride;
        } else {
            return InstallSession.getInstallId(context);
        }
    }

    public static void setFallbackEnabled(boolean fallbackEnabled) {
        RegistrationManager.fallbackEnabled = fallbackEnabled;
    }

    public static boolean isSessionActive() {
        return InstallSession.shouldUseFallback() || fallbackEnabled;
    }

    /**
     * Compares the string forms of the coordinates, so 52.1 and 52.10000000000001 differ; a null
     * second location gives false.
     */
    public static boolean isSameLocation(Location locationA, Location locationB) {
        if (locationB == null) {
            return false;
        } else {
            return ("" + locationA.getLatitude()).equals("" + locationB.getLatitude()) && ("" + locationA.getLongitude()).equals("" + locationB.getLongitude());
        }
    }

    /**
     * Expects the name of a BaseURL constant, not a URL. Development constants get fixed labels;
     * others get a suffix from their URL. A constant named X_GZ whose URL contains "staging"
     * becomes "x_gz (staging)", then "x (staging)", before its first letter is capitalized.
     */
    public static String getEnvironmentLabel(String baseUrl) {
        Constants.BaseURL baseURL = Constants.BaseURL.valueOf(baseUrl);
        String label = baseURL.name();
        if (baseURL.equals(Constants.BaseURL.DEVELOPMENT) || baseURL.equals(Constants.BaseURL.DEVELOPMENT_GZ)) {
            label = "Dev (staging - CP metrics)";
        } else if (baseURL.equals(Constants.BaseURL.DEVELOPMENT_CP)) {
            label = "Dev (staging - CP)";
        } else {
            if (baseURL.getUrl().contains("staging")) {
                label += " (staging)";
            } else if (baseURL.getUrl().contains("acceptance")) {
                label += " (acceptance)";
            }
        }
        return TextUtil.capitalizeFirstLetter(label.toLowerCase().replace("_gz", ""));
    }
}
