/*
 * Receives the answer to the calendar permission request started by ConnectCalendarListener, with
 * the permission name and the granted flag as its two arguments. It reaches the dialog through the
 * listener it was given and returns Kotlin's Unit.
 */
package nl.talririx.controllers.dialogs.whatsnew;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.controllers.activities.settings.SettingsActivity_;

final class CalendarPermissionCallback extends Lambda implements Function2 {
    final ConnectCalendarListener connectCalendarListener;

    CalendarPermissionCallback(ConnectCalendarListener connectCalendarListener) {
        // The arity of 2 given to the Kotlin Lambda base matches the two arguments of Function2.
        super(2);
        this.connectCalendarListener = connectCalendarListener;
    }

    @Override
    public final Object invoke(Object permission, Object granted) {
        // The flag arrives boxed, so a null here would fail while unboxing.
        boolean isGranted = ((Boolean) granted).booleanValue();
        // The permission name is only null-checked, and this check throws on null before the
        // dialog is touched.
        Intrinsics.checkParameterIsNotNull((String) permission, "<anonymous parameter 0>");
        // Opens the settings screen only when the permission is granted; the dialog is cancelled
        // in both cases.
        if (isGranted) {
            this.connectCalendarListener.dialog.getContext().startActivity(SettingsActivity_.createBuilder(this.connectCalendarListener.dialog.getContext()).setFirstSettingsScreen(Integer.valueOf(36)).get());
        }
        this.connectCalendarListener.dialog.cancel();
        return Unit.INSTANCE;
    }
}
