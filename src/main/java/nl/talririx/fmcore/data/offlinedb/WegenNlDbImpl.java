/*
 * A final subclass with a private constructor, so instances come only from create, which passes
 * the given context up to the Dutch road helper.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

public final class WegenNlDbImpl extends WegenNlDb {

    private Context context;

    private WegenNlDbImpl(final Context context) {

        super(context);
        this.context = context;
    }

    // Factory method.
    public static WegenNlDbImpl create(final Context context) {

        return new WegenNlDbImpl(context);
    }
}
