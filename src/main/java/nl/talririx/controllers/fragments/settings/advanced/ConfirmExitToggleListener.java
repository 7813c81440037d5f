/*
 * On each click, toggles the stored confirmExit preference and sets the confirm exit row's switch
 * to the new value.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class ConfirmExitToggleListener implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        Boolean confirmExit = AppPreferences.getBoolean(fragment.getContext(), AppPreferences.confirmExit);
        // The flag is read once and both the write and the switch use its inverse; for a stored
        // false, true is written and the switch is checked.
        AppPreferences.setBoolean(fragment.getContext(), AppPreferences.confirmExit, Boolean.valueOf(true ^ confirmExit.booleanValue()));
        ((SettingsNormalLayout) fragment.findView(ViewIds.confirmExitSetting)).switchOnOff.setChecked(!confirmExit.booleanValue());
    }

    ConfirmExitToggleListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
