/*
 * A final subclass with a private constructor, so instances come only from create, which passes
 * the given context up to the hectometer helper.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

public final class HectometerDbImpl extends HectometerDb {

    private Context context;

    private HectometerDbImpl(final Context context) {

        super(context);
        this.context = context;
    }

    // Factory method.
    public static HectometerDbImpl create(final Context context) {

        return new HectometerDbImpl(context);
    }
}
