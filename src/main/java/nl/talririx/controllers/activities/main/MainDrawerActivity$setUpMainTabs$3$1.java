/*
 * Runs when the user confirms leaving static mode before opening the dashboard tab. It clears the
 * static-mode preference, closes the dialog, shows the dashboard fragment and starts the location
 * service.
 */
package nl.talririx.controllers.activities.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog;
import nl.talririx.controllers.fragments.dashboard.BaseDashboardFragment;
import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.util.AppPreferences;

final class MainDrawerActivity$setUpMainTabs$3$1 extends Lambda implements Function1 {
    final MainDrawerActivity$setUpMainTabs$3 outer;

    MainDrawerActivity$setUpMainTabs$3$1(MainDrawerActivity$setUpMainTabs$3 clickListener) {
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
        // The flag is cleared first, so the next dashboard tab click goes straight to the fragment
        // instead of asking again.
        AppPreferences.setBoolean(this.outer.activity, AppPreferences.staticMode, Boolean.valueOf(false));
        confirmationDialog.cancel();
        BaseDashboardFragment dashboardFragment = this.outer.activity.dashboardFragment;
        Intrinsics.checkExpressionValueIsNotNull(dashboardFragment, "dashboardFragment");
        this.outer.activity.setCurrentTab(dashboardFragment);
        // The location service is started only on this confirm path; a dashboard click made
        // outside static mode does not start it.
        AppLocationService.getInstance(this.outer.activity).start();
    }
}
