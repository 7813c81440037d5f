/*
 * Works the same way as the background listener, for the foreground radio button. Selecting it
 * clears the background button, stores false in the shared background preference and logs that
 * value.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.CompoundButton;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;

final class ForegroundRadioListener implements CompoundButton.OnCheckedChangeListener {
    final BluetoothAutoStartFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the checked case acts. When the background listener clears this button, the event
        // fires with false and does nothing, which keeps the two listeners from calling each other
        // in a loop.
        if (isChecked) {
            AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) this.fragment.findView(ViewIds.autoStartInBackground);
            appCompatRadioButton.setChecked(false);
            AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.bluetoothAutostartBackground, Boolean.FALSE);
            AnalyticsKt.logEventWithParams("settings - auto start - action - background", new AnalyticsParam("value", "false"));
        }
    }

    ForegroundRadioListener(BluetoothAutoStartFragment fragment) {
        this.fragment = fragment;
    }
}
