/*
 * Saves the Bluetooth auto-close switch to app preferences and then records the new value as an
 * analytics event, in that order, whenever the switch is flipped.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.widget.CompoundButton;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;

final class AutoCloseToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BluetoothAutoStartFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.autoCloseBluetooth, isChecked);
        // The boolean is sent as the text "true" or "false" under the key "value".
        AnalyticsKt.logEventWithParams("settings - auto start - action - toggle stop", new AnalyticsParam("value", String.valueOf(isChecked)));
    }

    AutoCloseToggleListener(BluetoothAutoStartFragment fragment) {
        this.fragment = fragment;
    }
}
