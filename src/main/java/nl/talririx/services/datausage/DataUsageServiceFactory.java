package nl.talririx.services.datausage;

import android.content.Context;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.l;
import c.e.b.y;
import c.g.d_2;

/**
 * Constructor reference the companion holder calls with a Context. The byte argument only selects
 * the public DataUsageService constructor.
 */
final class DataUsageServiceFactory extends k implements b_2 {
    public static final DataUsageServiceFactory INSTANCE = new DataUsageServiceFactory();

    DataUsageServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Context context = (Context)p1;
        l.b(context, "p1");
        return new DataUsageService(context, (byte)0);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final d_2 getOwner() {
        return y.a(DataUsageService.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
