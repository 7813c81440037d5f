/*
 * Runs once the service reports that log-out is done, and finishes the activity held by the dialog
 * listener whatever boolean the service passes.
 */
package nl.talririx.controllers.activities.parking.touring;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LogoutCompletedCallback extends Lambda implements Function1 {
    final LogoutDialogClickListener parent;

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        parent.activity.finish();
        return Unit.INSTANCE;
    }

    LogoutCompletedCallback(LogoutDialogClickListener parent) {
        super(1);
        this.parent = parent;
    }
}
