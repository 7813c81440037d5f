package nl.talririx.services.countrychanged;

import android.content.Context;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.l;
import c.e.b.y;
import c.g.d_2;

/**
 * Constructor reference for CountryChangedPopupService. The companion holder calls it with a
 * Context to build the single instance.
 */
final class CountryChangedPopupServiceFactory extends k implements b_2 {
    public static final CountryChangedPopupServiceFactory INSTANCE = new CountryChangedPopupServiceFactory();

    CountryChangedPopupServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Context context = (Context)p1;
        l.b(context, "p1");
        return new CountryChangedPopupService(context);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final d_2 getOwner() {
        return y.a(CountryChangedPopupService.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
