/*
 * Yes action for leaving static mode from the map tab. It stores static mode as false, cancels the
 * dialog, shows the map fragment and starts the location service, in the same steps as the
 * dashboard variant but with a different target tab.
 */
package nl.talririx.controllers.activities.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog;
import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.util.AppPreferences;

final class MainDrawerActivity$setUpMainTabs$4$1 extends Lambda implements Function1 {
    final MainDrawerActivity$setUpMainTabs$4 outer;

    MainDrawerActivity$setUpMainTabs$4$1(MainDrawerActivity$setUpMainTabs$4 clickListener) {
        super(1);
        this.outer = clickListener;
    }

    @Override
    public final Object invoke(Object obj) {
        invoke((ConfirmationDialog) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(ConfirmationDialog confirmationDialog) {
        Intrinsics.checkParameterIsNotNull(confirmationDialog, "dialog");
        // Storing false before switching makes later map clicks skip the dialog.
        AppPreferences.setBoolean(this.outer.activity, AppPreferences.staticMode, Boolean.valueOf(false));
        confirmationDialog.cancel();
        this.outer.activity.setCurrentTab(this.outer.activity.mapFragment);
        AppLocationService.getInstance(this.outer.activity).start();
    }
}
