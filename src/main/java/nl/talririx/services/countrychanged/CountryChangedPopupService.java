/*
 * While started, this managed service subscribes to the country-changed popup event bus. On each
 * event it updates the application's crash-reporting and background flags and may show a data
 * notification. ShowPopupReference binds the event to showCountryChangedPopup, and
 * PopupActionSubscriber adapts that to an Rx Action1. onStop drops the subscription, and instances
 * come from the companion singleton holder.
 */
package nl.talririx.services.countrychanged;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ActivityHolder;
import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

public final class CountryChangedPopupService extends ManagedService {
    public static final CountryChangedPopupServiceCompanion Companion = new CountryChangedPopupServiceCompanion((byte) 0);
    private final Context context;

    public CountryChangedPopupService(Context context) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public final void onStart() {
        // The bus carries Integer values, but the handler reads the mode from SessionSettings
        // instead of using them.
        EventBus<Integer> eventBus = CountryEvents.getShouldShowCountryChangedPopup();
        Function1 function = new ShowPopupReference(this);
        addSubscription(eventBus.subscribe(new PopupActionSubscriber(function)));
    }

    @Override
    public final void onStop() {
        unsubscribeToAll();
    }

    public static final void showCountryChangedPopup(CountryChangedPopupService service) {
        TalririxApplication.Companion appCompanion = TalririxApplication.Companion;
        // Crash reporting is enabled only when the current mode is not a supported country.
        TalririxApplication.setCrashReportingEnabled(!Countries.isSupportedCountry(SessionSettings.getMode()));
        appCompanion = TalririxApplication.Companion;
        // When the app is enabled, it is marked as in background and the mode is shown as a data
        // notification; otherwise the background flag is only cleared.
        if (TalririxApplication.isAppEnabled()) {
            appCompanion = TalririxApplication.Companion;
            TalririxApplication.setInBackground(true);
            ReportAlertServiceImpl.getInstance(service.context).showDataNotification(Integer.valueOf(SessionSettings.getMode()));
        } else {
            appCompanion = TalririxApplication.Companion;
            TalririxApplication.setInBackground(false);
        }
    }

    @Override
    public final String getName() {
        return "CountryChangedPopupService";
    }
}
