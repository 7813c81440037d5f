/*
 * Map tab click handler. When the static-mode preference is true, it asks the user to confirm
 * leaving static mode, using the map-specific dialog text. Otherwise it shows the map fragment
 * directly.
 */
package nl.talririx.controllers.activities.main;

import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog;
import nl.talririx.util.AppPreferences;

final class MainDrawerActivity$setUpMainTabs$4 implements View.OnClickListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpMainTabs$4(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        Boolean isStaticMode = AppPreferences.getBoolean(this.activity, AppPreferences.staticMode);
        // A null preference value makes this check throw before any tab change.
        Intrinsics.checkExpressionValueIsNotNull(isStaticMode, "AppPreferences.getBoolea…pPreferences.STATIC_MODE)");
        if (isStaticMode.booleanValue()) {
            new ConfirmationDialog(this.activity, this.activity.getString(R.string.settings_static_mode), this.activity.getString(R.string.static_mode_map_dialog_text), false, this.activity.getString(R.string.action_yes), this.activity.getString(R.string.action_no), (Function1) new MainDrawerActivity$setUpMainTabs$4$1(this), (byte) 0).show();
            // Returning here keeps the current tab until the user confirms in the dialog.
            return;
        }
        this.activity.setCurrentTab(this.activity.mapFragment);
    }
}
