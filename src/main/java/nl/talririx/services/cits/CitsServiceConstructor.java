package nl.talririx.services.cits;

import android.content.Context;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.y;
import c.g.d_2;

/**
 * Function object the singleton holder uses to build CitsService from a Context. getSignature
 * gives the JVM descriptor of a constructor that takes one Context and returns void.
 */
final class CitsServiceConstructor extends k implements b_2 {
    public static final CitsServiceConstructor INSTANCE = new CitsServiceConstructor();

    @Override
    public final Object invoke(Object argument) {
        Context context = (Context) argument;
        return new CitsService(context, (byte) 0);
    }

    CitsServiceConstructor() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final d_2 getOwner() {
        return (d_2) y.a(CitsService.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
