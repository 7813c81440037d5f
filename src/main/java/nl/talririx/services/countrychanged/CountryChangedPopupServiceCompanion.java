/*
 * Static holder for the shared CountryChangedPopupService; it hands SingletonHolder the factory
 * that builds the service from a Context.
 */
package nl.talririx.services.countrychanged;

import nl.talririx.fmcore.singleton.SingletonHolder;


public final class CountryChangedPopupServiceCompanion extends SingletonHolder<CountryChangedPopupService> {
    private CountryChangedPopupServiceCompanion() {
        super(CountryChangedPopupServiceFactory.INSTANCE);
    }

    public CountryChangedPopupServiceCompanion(byte marker) {
        this();
    }
}
