/*
 * Keeps the background and foreground radio buttons on the Bluetooth screen mutually exclusive and
 * stores the choice. Selecting background unchecks foreground, sets the background preference to
 * true and logs the change.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.CompoundButton;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;

final class BackgroundRadioListener implements CompoundButton.OnCheckedChangeListener {
    final BluetoothAutoStartFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecked events are ignored, including the one fired when the foreground listener
        // clears this button, so only the button being selected writes the preference.
        if (isChecked) {
            AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) this.fragment.findView(ViewIds.autoStartInForeground);
            appCompatRadioButton.setChecked(false);
            AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.bluetoothAutostartBackground, Boolean.TRUE);
            AnalyticsKt.logEventWithParams("settings - auto start - action - background", new AnalyticsParam("value", "true"));
        }
    }

    BackgroundRadioListener(BluetoothAutoStartFragment fragment) {
        this.fragment = fragment;
    }
}
