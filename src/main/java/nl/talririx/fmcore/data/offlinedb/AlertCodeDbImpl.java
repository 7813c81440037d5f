/*
 * A final subclass with a private constructor, so instances come only from create, which passes
 * the given context up to the alert-code helper.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

public final class AlertCodeDbImpl extends AlertCodeDb {

    private Context context;

    private AlertCodeDbImpl(final Context context) {

        super(context);
        this.context = context;
    }

    // Factory method.
    public static AlertCodeDbImpl create(final Context context) {

        return new AlertCodeDbImpl(context);
    }
}
