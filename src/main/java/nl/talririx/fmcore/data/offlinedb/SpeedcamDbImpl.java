/*
 * A final subclass with a private constructor, so instances come only from create, which passes
 * the given context up to the speed-camera helper.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

public final class SpeedcamDbImpl extends SpeedcamDb {

    private Context context;

    private SpeedcamDbImpl(final Context context) {

        super(context);
        this.context = context;
    }

    // Factory method.
    public static SpeedcamDbImpl create(final Context context) {

        return new SpeedcamDbImpl(context);
    }
}
