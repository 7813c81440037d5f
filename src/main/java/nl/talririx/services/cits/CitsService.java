/*
 * Runs the CITS connection as a managed service. onStart schedules a CitsStartTask every five
 * seconds, and that task starts the SDK once flavour, preferences, session and country allow it.
 * onStop, or a change to an unsupported country, tears it down through stopCits. startCits starts
 * the manager and the SDK's Android service and wires the event, parking and lane closure
 * listeners to this instance; stopCits detaches them and posts reset values to the buses. The
 * static session and user ids are filled by PermissionResultHandler and cleared on every stop, and
 * the lock is shared with ParkingEventListener.
 */
package nl.talririx.services.cits;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import landeto.cits.sdk.core.manager.EventManager;
import landeto.cits.sdk.core.manager.EventManager$OnBaseParkingEventListener;
import landeto.cits.sdk.core.service.CITSService;
import landeto.cits.sdk.core.utils.Constants;
import landeto.cits.sdk.core.utils.PrefsHelper;

import kotlin.collections.ArraysKt;

import java.util.Timer;

import nl.talririx.ActivityHolder;
import nl.talririx.fmcore.models.bus.cits.ExpressLaneBus;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.models.data.cits.CitsPortalItem;
import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.managers.cits.CitsLaneClosedManager;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.models.bus.cits.CitsSpeedAdviceWrapper;
import nl.talririx.models.bus.cits.VriPortalEvents;
import nl.talririx.models.bus.cits.VriSpeedAdviceEvents;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.DeviceIdProvider;
import nl.talririx.util.RegistrationManager;
import nl.talririx.util.VriKeyProvider;
import nl.talririx.logging.ReportLogger;

public class CitsService extends ManagedService {
    /**
     * Process-wide holder that builds the single CitsService from a Context through
     * CitsServiceConstructor.
     */
    public static final CitsServiceFactory instance = new CitsServiceFactory((byte) 0);
    private static final String logTag = CitsService.class.getSimpleName();
    /**
     * Session modes accepted by isCitsServiceAllowed, CitsStartTask and SessionIdChangeListener;
     * any other mode keeps the service from starting or stops it.
     */
    private static final Integer[] allowedCountries = {0, 1};
    /**
     * Static, so shared across instances; set from the VRI key response and reset to null by
     * stopCits.
     */
    private static String activeSessionId, activeUserId;
    final Context context;
    private final CitsManager citsManager;
    private final CitsEventHandler eventListener;
    /**
     * Monitor held by ParkingEventListener while it filters and posts parking lists.
     */
    private final Object lock;
    private final CitsLaneClosedManager laneClosureManager;
    private final ReportAlertServiceImpl notificationService;
    /**
     * Set only at the end of startCits and cleared by stopCits, so repeated timer ticks or calls
     * do not start the SDK twice.
     */
    public boolean started;
    private Timer timer;
    private EventManager$OnBaseParkingEventListener parkingListener;

    /**
     * Fetches the shared manager and alert service instances and creates the listeners that call
     * back into this service.
     */
    private CitsService(Context context) {
        this.context = context;
        lock = new Object();

        citsManager = CitsManager.singleton.getInstance(context);
        laneClosureManager = CitsLaneClosedManager.Companion.getInstance(context);
        notificationService = ReportAlertServiceImpl.getInstance(context);
        eventListener = new CitsEventHandler(this, context);

        parkingListener = new ParkingEventListener(this);
    }

    // The marker argument only distinguishes this constructor from the private one
    public CitsService(Context context, byte marker) {
        this(context);
    }

    /**
     * The internal flavour, the truck variant or a stored base URL allow the service with no
     * further checks. Otherwise all three of these are needed: an active registration session, the
     * enabled preference, and a session mode in allowedCountries. For example, mode 2 with
     * everything else present yields false.
     */
    public static final boolean isCitsServiceAllowed(CitsService citsService) {
        if (BuildFlavor.isCitsInternal() ||
                BuildFlavor.isTruckmeister() && BuildFlavor.isTruckmeisterVariant() ||
                AppPreferences.getString(citsService.context, AppPreferences.citsBaseUrl) != null) {
            return true;
        } else {
            new StringBuilder("isCitsServiceAllowed currentCountry: ").append(SessionSettings.getMode());
            boolean isAllowed = RegistrationManager.isSessionActive()
                    && (AppPreferences.getBoolean(citsService.context, AppPreferences.citsEnabled) || AppPreferences.getString(citsService.context, AppPreferences.citsBaseUrl) != null)
                    && ArraysKt.contains(allowedCountries, Integer.valueOf(SessionSettings.getMode()));
            return isAllowed;
        }
    }

    public static final boolean isStartAllowedFor(CitsService citsService) {
        return citsService.isServiceEnabled();
    }

    public static final Integer[] getAllowedCountries() {
        return allowedCountries;
    }

    public static final ReportAlertServiceImpl getNotificationService(CitsService citsService) {
        return citsService.notificationService;
    }

    public static final CitsManager getCitsManager(CitsService citsService) {
        return citsService.citsManager;
    }

    public static final Object getLock(CitsService citsService) {
        return citsService.lock;
    }

    public static boolean hasPhoneStatePermission() {
        // The phone state permission is checked only on Android 6.0 and later in the truck
        // variant. With no current activity it reports false, and in every other case true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && BuildFlavor.isTruckmeister() && BuildFlavor.isTruckmeisterVariant()) {
            final Activity activity = ActivityHolder.getCurrentActivity();
            return (activity != null) ? ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED : false;
        }
        return true;
    }

    public static final void checkPermissionsAndRequest(CitsService citsService) {
        // Only the truck variant requests VRI keys; the result is handled by
        // PermissionResultHandler.
        if (BuildFlavor.isTruckmeister() && BuildFlavor.isTruckmeisterVariant()) {
            VriKeyProvider.requestVriKeys(citsService.context, DeviceIdProvider.getDeviceId(), new PermissionResultHandler(citsService));
        }
    }

    public static final boolean isDisabled() {
        return false;
    }

    @Override
    public void onStart() {
        startTimer();
        addSubscription(CountryEvents.getCountryChanged().subscribe(new SessionIdChangeListener(this)));
    }

    @Override
    public void onStop() {
        // Cancelling the timer first keeps a pending CitsStartTask from starting the SDK again
        // after the stop.
        if (timer != null) {
            timer.cancel();
        }
        stopCits();
    }

    public final void startTimer() {
        // Any earlier timer is cancelled so only one polling task runs. The first check comes
        // after 5000 ms and repeats every 5000 ms until the task cancels itself.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.scheduleAtFixedRate(new CitsStartTask(this), 5000, 5000);
    }

    public final void startCits() {
        if (!started) {
            new PrefsHelper(context).setSdkMode(Constants.SdkMode.NORMAL);
            // Google Play services are used only when the bumpmeister preference is set in the
            // internal flavour.
            boolean useGooglePlayServices = AppPreferences.getBoolean(context, AppPreferences.bumpmeisterEnabled) && BuildFlavor.isCitsInternal();
            citsManager.start(useGooglePlayServices);
            RegistrationManager.setFallbackEnabled(true);

            Intent intent = new Intent(context, CITSService.class);
            // The provider id from getProviderId and the NORMAL mode are handed to the SDK's
            // Android service as extras.
            intent.putExtra("providerId", getProviderId());
            intent.putExtra("sdkMode", Constants.SdkMode.NORMAL.name());
            context.startService(intent);

            // The event manager is read after citsManager.start; if it is still null, the listener
            // is simply not attached.
            EventManager eventManager = citsManager.eventManager;
            if (eventManager != null) {
                eventManager.setOnBaseEventListener(eventListener);
            }

            eventManager = citsManager.eventManager;
            if (eventManager != null) {
                eventManager.setOnBaseParkingEventListener(parkingListener);
            }

            // Lane closure changes are routed to the alert service through LaneClosedCallback
            // until stopCits clears it.
            laneClosureManager.laneClosedListener = new LaneClosedCallback(this);

            eventListener.start();
            RegistrationManager.register(context);
            ReportLogger.getSdkTestLogger().info("[FM CITS SERVICE] Start (session id: " + RegistrationManager.getSessionId(context) + ")");
            started = true;
        }
    }

    public final void stopCits() {
        // Runs even when the SDK was never started, so consumers receive a closed express lane, an
        // empty portal array and empty speed advice on every stop.
        RegistrationManager.setFallbackEnabled(false);
        context.stopService(new Intent(context, CITSService.class));

        ExpressLaneBus.getExpressLaneOpen().post(false);

        VriPortalEvents.getBusVRIPortal().post(new CitsPortalItem[0]);
        VriSpeedAdviceEvents.getBusVRISpeedAdvice().post(new CitsSpeedAdviceWrapper(null, false));

        // A lane closure still held by the manager is withdrawn from the alerts before its
        // listener is detached.
        CitsLaneClosed cl = laneClosureManager.laneClosed;

        if(cl != null) {
            notificationService.handleReport(cl, false);
        }

        laneClosureManager.laneClosedListener = null;

        eventListener.stop();
        ReportLogger.getSdkTestLogger().info("[FM CITS SERVICE] Stop");

        citsManager.stop();
        started = false;

        //Clear session id
        activeSessionId = null;
        activeUserId = null;
    }

    private final boolean isServiceEnabled() {
        // Any one of the internal flavour, the truck variant, a stored base URL or the enabled
        // preference is enough.
        return BuildFlavor.isCitsInternal()
                || BuildFlavor.isTruckmeister() && BuildFlavor.isTruckmeisterVariant()
                || AppPreferences.getString(context, AppPreferences.citsBaseUrl) != null
                || AppPreferences.getBoolean(context, AppPreferences.citsEnabled);
    }

    private final boolean isServiceActive() {
        BuildFlavor.isLegacyMode();
        // Both flavour conditions already make isServiceEnabled true, so this is true exactly for
        // the internal flavour or the truck variant.
        return isServiceEnabled() && (BuildFlavor.isCitsInternal() || (BuildFlavor.isTruckmeister() && BuildFlavor.isTruckmeisterVariant()));
    }

    private final long getProviderId() {
        // The truck flavour takes precedence and yields 151 even with bumpmeister enabled;
        // bumpmeister alone gives 150, and everything else gives 1.
        if (BuildFlavor.isTruckmeister()) {
            return 151;
        } else if (AppPreferences.getBoolean(context, AppPreferences.bumpmeisterEnabled)) {
            return 150;
        } else {
            return  1;
        }
    }

    public static final boolean isEnabledFor(CitsService citsService) {
        return citsService.isServiceEnabled();
    }

    public static final boolean isFcdEnabledFor(CitsService citsService) {
        // Gives the same result as isFcdAllowedFor: the service is enabled and the flavour is
        // either internal or truck.
        if (citsService.isServiceEnabled()) {
            return BuildFlavor.isCitsInternal() || BuildFlavor.isTruckmeister();
        }
        return false;
    }

    public static final boolean isSpeedAdviceEnabledFor(CitsService citsService) {
        // Never true in the truck flavour; otherwise the service must be active and the VRI speed
        // advice preference set.
        if (!BuildFlavor.isTruckmeister() && citsService.isServiceActive()) {
            return AppPreferences.getBoolean(citsService.context, AppPreferences.vriSpeedAdviceEnabled);
        }
        return false;
    }

    public static final boolean isFcdAllowedFor(CitsService citsService) {
        return citsService.isServiceEnabled() && (BuildFlavor.isCitsInternal() || BuildFlavor.isTruckmeister());
    }

    public static final boolean isFcdAllowed() {
        return BuildFlavor.isCitsInternal();
    }

    public static final boolean isMatrixEnabled(CitsService citsService) {
        // False in the truck flavour or when the service is disabled; otherwise a stored base URL
        // or the matrix preference makes it true.
        if (BuildFlavor.isTruckmeister() || !citsService.isServiceEnabled()) {
            return false;
        }
        return (AppPreferences.getString(citsService.context, AppPreferences.citsBaseUrl) != null) || AppPreferences.getBoolean(citsService.context, AppPreferences.citsMatrixEnabled);
    }

    public static final boolean isActiveFor(CitsService citsService) {
        return citsService.isServiceActive();
    }

    public static final void setActiveSessionId(final String sessionId) {
        activeSessionId = sessionId;
    }

    public static final String getActiveSessionId() {
        return activeSessionId;
    }

    public static final void setActiveUserId(final String userId) {
        activeUserId = userId;
    }

    public static final String getActiveUserId() {
        return activeUserId;
    }

    public static final String getTag() {
        return logTag;
    }

    @Override
    public String getName() {
        return "CitsService";
    }
}
