package nl.talririx.services.countrychanged;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.y;
import c.g.d_2;
import c.o;

/**
 * Adapts showCountryChangedPopup into a one-argument callable bound to one service, so the event
 * bus can call it.
 */
final class ShowPopupReference extends k implements b_2 {
    @Override
    public final Object invoke(Object p1) {
        ((Number)p1).intValue();
        CountryChangedPopupService.showCountryChangedPopup((CountryChangedPopupService)receiver);
        return o.a;
    }

    ShowPopupReference(CountryChangedPopupService service) {
        super(1, service);
    }

    @Override
    public final String getName() {
        return "showCountryChangedPopup";
    }

    @Override
    public final d_2 getOwner() {
        return y.a(CountryChangedPopupService.class);
    }

    @Override
    public final String getSignature() {
        return "showCountryChangedPopup(I)V";
    }
}
