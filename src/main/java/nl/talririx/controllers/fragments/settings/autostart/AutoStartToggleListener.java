/*
 * Handles the main Bluetooth auto start switch. It saves the new state, then dims the behaviour
 * section to 25% opacity and disables both start-mode radio buttons when the switch is off. When
 * the switch is on, it restores full opacity and enables the buttons, and it finally logs the
 * change.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;

final class AutoStartToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BluetoothAutoStartFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.autoStartBluetooth, isChecked);
        LinearLayout linearLayout = (LinearLayout) this.fragment.findView(ViewIds.autoStartBehaviourContainer);
        // Alpha only changes how the section looks, so the radio buttons are disabled separately
        // below to keep them from being picked while auto start is off.
        linearLayout.setAlpha(isChecked ? 1.0f : 0.25f);
        AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) this.fragment.findView(ViewIds.autoStartInBackground);
        appCompatRadioButton.setEnabled(isChecked);
        appCompatRadioButton = (AppCompatRadioButton) this.fragment.findView(ViewIds.autoStartInForeground);
        appCompatRadioButton.setEnabled(isChecked);
        AnalyticsKt.logEventWithParams("settings - auto start - action - toggle start", new AnalyticsParam("value", String.valueOf(isChecked)));
    }

    AutoStartToggleListener(BluetoothAutoStartFragment fragment) {
        this.fragment = fragment;
    }
}
