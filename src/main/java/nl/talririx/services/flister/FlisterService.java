/*
 * Connects the Flister manager singleton to this app as a managed service. On start it registers a
 * location provider and an alert listener, sets the server URL and subscribes to country changes.
 * It then starts or stops Flister depending on the current country. The country code starts from
 * the session mode and is replaced by each country change event through CountryChangeAction, which
 * then calls refresh. The package-visible lastReport and lastNotification fields are read and
 * written by FlisterAlertListener, and the static helpers give that listener access to private
 * members.
 */
package nl.talririx.services.flister;

import android.content.Context;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.data.reports.FlisterReport;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.util.AppPreferences;
import nl.selvoto.flister.manager.FlisterManager;
import nl.selvoto.flister.model.FlisterConfiguration;
import nl.selvoto.flister.model.FlisterNotification;

public class FlisterService extends ManagedService {
    /**
     * Singleton holder built with FlisterServiceFactory, which also supplies the prefixed log
     * method.
     */
    public static final FlisterServiceCompanion Companion = new FlisterServiceCompanion((byte) 0);

    final Context context;
    private final ReportAlertServiceImpl dataService;
    private final FlisterLocationProvider locationProvider;
    private final FlisterAlertListener notificationListener;
    /**
     * Checked against the favored countries in refresh.
     */
    private int countryCode;

    FlisterReport lastReport;
    FlisterNotification lastNotification;

    private FlisterService(Context context) {
        this.context = context;
        this.countryCode = SessionSettings.getMode();
        this.dataService = ReportAlertServiceImpl.getInstance(this.context);
        this.locationProvider = new FlisterLocationProvider();
        this.notificationListener = new FlisterAlertListener(this);
    }

    /**
     * Public constructor used by the factory. The byte argument is ignored, and the call only
     * delegates to the private constructor.
     */
    public FlisterService(Context context, byte marker) {
        this(context);
    }

    /**
     * These static accessors let other classes in this package reach private state and the private
     * refresh method.
     */
    public static final void refreshService(FlisterService flisterService) {
        flisterService.refresh();
    }

    public static final void setCountryCode(FlisterService flisterService, int countryCode) {
        flisterService.countryCode = countryCode;
    }

    public static final ReportAlertServiceImpl getDataService(FlisterService flisterService) {
        return flisterService.dataService;
    }

    public static final void setLastNotification(FlisterService flisterService, FlisterNotification flisterNotification) {
        flisterService.lastNotification = flisterNotification;
    }

    @Override
    public void onStart() {
        FlisterManager.INSTANCE.setUserLocationProvider(this.locationProvider);
        FlisterManager.INSTANCE.addFlisterNotificationListener(this.notificationListener);
        FlisterManager.INSTANCE.setDebugMode(false);
        FlisterManager.INSTANCE.setServerUrl(context.getString(R.string.url_flister_vehicles_near));
        // Each country change updates countryCode and runs refresh again.
        addSubscription(CountryEvents.getCountryChanged().subscribe(new CountryChangeAction(this)));
        // Runs once at start so Flister matches the current country without waiting for a change
        // event.
        refresh();
    }

    @Override
    public void onStop() {
        FlisterManager.INSTANCE.setUserLocationProvider(null);
        FlisterManager.INSTANCE.removeFlisterNotificationListener(this.notificationListener);
        // Stops the manager whatever the current country is.
        FlisterManager.INSTANCE.stop();
    }

    // Runs Flister only while the service is started in a supported country
    private final void refresh() {
        if (Countries.isFavoredCountry(this.countryCode) && isStarted()) {
            FlisterManager manager = FlisterManager.INSTANCE;
            String appName = context.getString(R.string.app_name);
            SupportedLanguage forcedLanguage = LocaleHelper.getLanguage(context);
            String languageString = forcedLanguage.getLanguageTag();
            // The configuration holds the app name, fixed version values and the language tag from
            // LocaleHelper. Each qualifying refresh calls start again with the current values.
            manager.start(new FlisterConfiguration(appName, "9.1", 527, languageString));
            Companion.log("Starting Flister service");
            return;
        }
        // Any other case, an unfavored country or a service that is not started, stops the
        // manager.
        FlisterManager.INSTANCE.stop();
        Companion.log("Stopping Flister service");
    }

    @Override
    public String getName() {
        return "FlisterService";
    }

    /**
     * Maps each notification type to its preference toggle. Both railway crossing types share one
     * toggle, and every unlisted type, such as AMBULANCE, falls under the general Flister setting.
     */
    public static final boolean isAlertEnabled(FlisterService flisterService, FlisterNotification flisterNotification) {
        switch (flisterNotification.getType()) {
            case UNSECURED_RAILWAY_CROSSING:
            case RAILWAY_CROSSING:
                return PreferenceKeys.railwayCrossingsEnabled.getBoolean(flisterService.context);
            case BRIDGE_CLOSED:
                return PreferenceKeys.bridgeOpeningsEnabled.getBoolean(flisterService.context);
            case SLOWING_DOWN_TRAFFIC:
                return PreferenceKeys.slowingDownTrafficEnabled.getBoolean(flisterService.context);
            case ADVICE:
                return PreferenceKeys.weefvakRotterdamEnabled.getBoolean(flisterService.context);
            default:
                return PreferenceKeys.flisterEnabled.getBoolean(flisterService.context);
        }
    }

    /**
     * Report-type notifications use the sound chosen in the preferences, while AMBULANCE and all
     * unlisted types use fixed bundled file names.
     */
    public static final String getSoundFileName(FlisterService flisterService, FlisterNotification flisterNotification) {
        switch (flisterNotification.getType()) {
            case UNSECURED_RAILWAY_CROSSING:
            case RAILWAY_CROSSING:
                return AppPreferences.getString(flisterService.context, AppPreferences.signalRailwayCrossingSound);
            case BRIDGE_CLOSED:
                return AppPreferences.getString(flisterService.context, AppPreferences.signalBridgeOpeningSound);
            case SLOWING_DOWN_TRAFFIC:
                return AppPreferences.getString(flisterService.context, AppPreferences.signalSlowingDownTrafficSound);
            case AMBULANCE:
                return "ambulance.mp3";
            case ADVICE:
                return AppPreferences.getString(flisterService.context, AppPreferences.signalWeefvakRotterdamSound);
            default:
                return "stilstaand_voertuig.mp3";
        }
    }
}
