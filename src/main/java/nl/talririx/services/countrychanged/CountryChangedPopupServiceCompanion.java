package nl.talririx.services.countrychanged;

import kotlin.jvm.functions.Function1;

import nl.talririx.fmcore.singleton.SingletonHolder;

/**
 * Holds the single CountryChangedPopupService built by the factory from a Context. The byte marker
 * is unused.
 */
public final class CountryChangedPopupServiceCompanion extends SingletonHolder<CountryChangedPopupService> {
    private CountryChangedPopupServiceCompanion() {
        super((Function1)CountryChangedPopupServiceFactory.INSTANCE);
    }

    public CountryChangedPopupServiceCompanion(byte marker) {
        this();
    }
}
