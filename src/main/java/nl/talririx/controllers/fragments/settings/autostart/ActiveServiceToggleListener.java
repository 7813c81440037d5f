/*
 * Writes the active-service switch state of the Bluetooth auto start screen straight into app
 * preferences each time the switch changes, using the owning fragment's activity as the context.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.widget.CompoundButton;

import nl.talririx.util.AppPreferences;

final class ActiveServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BluetoothAutoStartFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.bluetoothAutostartActiveService, isChecked);
    }

    ActiveServiceToggleListener(BluetoothAutoStartFragment fragment) {
        this.fragment = fragment;
    }
}
