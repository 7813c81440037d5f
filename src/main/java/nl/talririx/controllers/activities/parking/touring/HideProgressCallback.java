/*
 * Callback that ignores its argument and hides the activity's progress indicator through
 * setLoading(false); it never casts the argument, so any value is accepted.
 */
package nl.talririx.controllers.activities.parking.touring;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HideProgressCallback extends Lambda implements Function1 {
    final Parking4411ActivityOld activity;

    @Override
    public final Object invoke(Object obj) {
        this.activity.setLoading(false);
        return Unit.INSTANCE;
    }

    public HideProgressCallback(Parking4411ActivityOld activity) {
        super(1);
        this.activity = activity;
    }
}
