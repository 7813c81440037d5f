/*
 * Dashboard tab click handler that asks for confirmation while static mode is on. If the stored
 * static-mode flag is true, it shows a confirmation dialog whose yes action turns static mode off
 * and then switches tabs. Otherwise it switches to the dashboard fragment at once.
 */
package nl.talririx.controllers.activities.main;

import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog;
import nl.talririx.controllers.fragments.dashboard.BaseDashboardFragment;
import nl.talririx.util.AppPreferences;

final class MainDrawerActivity$setUpMainTabs$3 implements View.OnClickListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpMainTabs$3(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        Boolean isStaticMode = AppPreferences.getBoolean(this.activity, AppPreferences.staticMode);
        // Throws if the preference read returns null, before any tab change.
        Intrinsics.checkExpressionValueIsNotNull(isStaticMode, "AppPreferences.getBoolea…pPreferences.STATIC_MODE)");
        if (isStaticMode.booleanValue()) {
            // The title and text come from string resources. The yes action is the nested lambda,
            // which is given this listener so it can reach the activity.
            new ConfirmationDialog(this.activity, this.activity.getString(R.string.settings_static_mode), this.activity.getString(R.string.static_mode_dashboard_dialog_text), false, this.activity.getString(R.string.action_yes), this.activity.getString(R.string.action_no), (Function1) new MainDrawerActivity$setUpMainTabs$3$1(this), (byte) 0).show();
            // Returning here leaves the current tab in place until the user confirms.
            return;
        }
        BaseDashboardFragment baseDashboardFragment = this.activity.dashboardFragment;
        Intrinsics.checkExpressionValueIsNotNull(baseDashboardFragment, "dashboardFragment");
        this.activity.setCurrentTab(baseDashboardFragment);
    }
}
