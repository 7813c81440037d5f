/*
 * A final subclass with a private constructor, so instances come only from create, which passes
 * the given context up to the Belgian road helper.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

public final class WegenBeDbImpl extends WegenBeDb {

    private Context context;

    private WegenBeDbImpl(final Context context) {

        super(context);
        this.context = context;
    }

    // Factory method.
    public static WegenBeDbImpl create(final Context context) {

        return new WegenBeDbImpl(context);
    }
}
