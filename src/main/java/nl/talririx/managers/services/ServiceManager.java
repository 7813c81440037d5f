/*
 * Holds the app's background services as listeners in one ListenerHolder, built once from a
 * Context through its singleton factory. The constructor registers each service in a fixed order.
 * Most services come from their own shared instances, while the statistics service is created
 * afresh. One service is also kept in a public field, and the holder counts as active according to
 * the static-mode preference.
 */
package nl.talririx.managers.services;

import android.content.Context;

import nl.talririx.fmcore.listeners.ListenerHolder;
import nl.talririx.fmcore.service.country.CountryDetectorSingleton;
import nl.talririx.fmcore.service.drive.SingletonDriveStateService;
import nl.talririx.fmcore.service.geohash.SingletonGeoHashService;
import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.fmcore.service.roadinfo.RoadInfoService;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.services.analytics.AnalyticsServiceImpl;
import nl.talririx.services.cits.CitsService;
import nl.talririx.services.countrychanged.CountryChangedPopupService;
import nl.talririx.services.datausage.DataUsageService;
import nl.talririx.services.destination.DestinationPredictionService;
import nl.talririx.services.flister.FlisterService;
import nl.talririx.services.lba.LbaDataServiceImpl;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.reportsinarea.DashboardReportsServiceImpl;
import nl.talririx.services.reportsinarea.SignalReportsServiceImpl;
import nl.talririx.services.route.RouteService;
import nl.talririx.services.statistics.StatisticsService;
import nl.talririx.tripregistration.TripRegistrationService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;

/**
 * The Service manager.
 */
public class ServiceManager extends ListenerHolder {

    /**
     * The Factory.
     */
    public static final ServiceManagerFactory factory = new ServiceManagerFactory((byte) 0);

    /**
     * Kept for the preference lookup in isActive after construction.
     */
    private final Context context;

    private ServiceManager(final Context context) {
        this.context = context;

        // The final field must be assigned here, before it is registered below with the other
        // listeners.
        locationService = AnalyticsServiceImpl.create(this.context);

        // Services are added in this exact order, which is the order the holder receives them.
        addListener(RouteService.getInstance(this.context));
        addListener(LbaDataServiceImpl.getInstance(this.context));
        addListener(CountryDetectorSingleton.getInstance(this.context));
        addListener(SingletonGeoHashService.getInstance(this.context));
        addListener(ReportAlertServiceImpl.getInstance(this.context));


        addListener(AppLocationService.getInstance(this.context));

        addListener(DashboardReportsServiceImpl.create(this.context));
        addListener(SignalReportsServiceImpl.getInstance(this.context));
        addListener(RoadInfoService.Companion.getInstance(this.context));
        // Unlike its neighbours, this service is constructed directly, so each ServiceManager gets
        // its own instance.
        addListener(new StatisticsService(this.context));
        addListener(SingletonDriveStateService.getInstance(this.context));
        addListener(NavigationService.Companion.getInstance(this.context));
        // The same analytics instance stored in the field is also registered as a listener.
        addListener(locationService);
        addListener(DataUsageService.Companion.getInstance(this.context));
        addListener(CountryChangedPopupService.Companion.getInstance(this.context));
        // Only the parking service depends on a flavour check; the other checks gate nothing.
        BuildFlavor.isLegacyMode();
        addListener(FlisterService.Companion.getInstance(this.context));
        BuildFlavor.isBetaFeature();
        // The parking service is registered only in the touring or talririx flavours; every
        // other service is registered in all flavours.
        if (BuildFlavor.isTouringOrTalririx()) {
            addListener(Parking4411Service.Companion.getInstance(this.context));
        }

        // CitsService is reached through its static instance field rather than a Companion.
        addListener(CitsService.instance.getInstance(this.context));


        BuildFlavor.isPushEnabled();
        addListener(DestinationPredictionService.factory.getInstance(this.context));
        addListener(TripRegistrationService.Companion.getInstance(this.context));
    }

    // Used by the factory, which can't reach the private constructor.
    public ServiceManager(Context context, byte marker) {
        this(context);
    }

    @Override
    public final boolean isActive() {
        // Reads the preference on every call, so a change to static mode is seen without
        // rebuilding the manager.
        return AppPreferences.getBoolean(context, AppPreferences.staticMode);
    }

    /**
     * Public handle to the analytics service created in the constructor.
     */
    public final AnalyticsServiceImpl locationService;
}
