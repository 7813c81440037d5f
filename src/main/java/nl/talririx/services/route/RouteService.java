/*
 * Builds a single shared route service and fills the base class's fields from application-wide
 * singletons. getInstance creates it on first call only, with the notifier swapped to null during
 * setup and then restored; later calls return the same instance.
 */
package nl.talririx.services.route;

import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.fmcore.service.country.CountryDetectorSingleton;
import nl.talririx.routing.RouteClientSingleton;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteService extends BaseRouteService {
    private static RouteService instance;
    private Context context_;

    private RouteService(Context c) {
        this.context_ = c;
    }

    public static RouteService getInstance(final Context context) {
        if (instance == null) {
            // replaceNotifier hands back the previous notifier, which is restored after
            // initialization.
            final OnViewChangedNotifier backgroundExecutor = OnViewChangedNotifier.replaceNotifier(null);
            instance = new RouteService(context.getApplicationContext());
            instance.initDependencies();
            OnViewChangedNotifier.replaceNotifier(backgroundExecutor);
        }
        return instance;
    }

    private void initDependencies() {
        this.settings = RouteClientSingleton.getInstance(context_);
        this.locationProvider = SharedWebserviceClient.getInstance(context_);
        this.serviceLocator = CountryDetectorSingleton.getInstance(context_);
        this.reportStore = AppReportCache.getInstance(context_);
        // context must be set before initNavigator, which reads it to obtain the navigation
        // service.
        this.context = context_;
        initNavigator();
    }
}
