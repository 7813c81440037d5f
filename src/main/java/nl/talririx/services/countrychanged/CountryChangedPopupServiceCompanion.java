package nl.talririx.services.countrychanged;

import c.e.a.b_2;

import nl.talririx.fmcore.i.singleton.SingletonHolder;

/**
 * Holds the single CountryChangedPopupService built by the factory from a Context. The byte marker
 * is unused.
 */
public final class CountryChangedPopupServiceCompanion extends SingletonHolder<CountryChangedPopupService> {
    private CountryChangedPopupServiceCompanion() {
        super((b_2)CountryChangedPopupServiceFactory.INSTANCE);
    }

    public CountryChangedPopupServiceCompanion(byte marker) {
        this();
    }
}
