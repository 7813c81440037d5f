/*
 * Handles a tap on the static-mode switch. It inverts the stored preference, sets the switch to
 * the new value and logs it. It then stops the shared location service if static mode is now on,
 * and starts it if static mode is now off.
 */
package nl.talririx.controllers.fragments.settings.staticmode;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class StaticModeToggleListener implements View.OnClickListener {
    final StaticModeSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        // The flip is derived from the stored preference. Whatever checked state the tap gave the
        // switch is overwritten just below.
        boolean currentValue = AppPreferences.getBoolean(fragment.getContext(), AppPreferences.staticMode);
        AppPreferences.setBoolean(fragment.getActivity(), AppPreferences.staticMode, !currentValue);
        SettingsNormalLayout settingsNormalLayout = (SettingsNormalLayout) fragment.findView(ViewIds.staticModeSettings);
        SwitchCompat switchCompat = settingsNormalLayout.switchOnOff;
        switchCompat.setChecked(!currentValue);
        AnalyticsKt.logEventWithParams("settings - static mode - action - toggle static mode enabled", new AnalyticsParam("value", String.valueOf(!currentValue)));
        // The switch was just set to the new value, so this tests the new preference. For example,
        // stored false becomes true, the switch is checked, and the location service is stopped.
        if (((SettingsNormalLayout) fragment.findView(ViewIds.staticModeSettings)).switchOnOff.isChecked()) {
            AppLocationService.getInstance(fragment.getContext()).stop();
            return;
        }
        AppLocationService.getInstance(fragment.getContext()).start();
    }

    StaticModeToggleListener(StaticModeSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
