/*
 * Shows the auto start settings screen. Two rows open the Bluetooth and motion sub-screens through
 * the base class navigation, and two switch rows flip stored auto-close flags. Views are looked up
 * once in onCreateView and kept in fields. onStart then syncs the switches from preferences and
 * attaches the click handlers, so the switch rows only react after onStart has run. Each toggle
 * reads the stored value, writes its inverse and shows it on the switch.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class AutoStartFragment extends BaseSettingsFragment {
    private SettingsNormalLayout autoClose5MinLayout;
    private SettingsNormalLayout autoCloseNotificationLayout;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_autostart, container, false);

        this.scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        view.findViewById(R.id.autoStartBluetooth).setOnClickListener(v -> onAutoStartBluetoothClick(v));

        view.findViewById(R.id.autoStartMotion).setOnClickListener(v -> onAutoStartMotionClick(v));


        autoClose5MinLayout = (SettingsNormalLayout) view.findViewById(R.id.toggleAutoClose5Min);
        autoCloseNotificationLayout = (SettingsNormalLayout) view.findViewById(R.id.toggleAutoCloseNotification);


        return view;
    }

    private void onAutoStartBluetoothClick(View view){
        navigateToFragment(4);
    }

    private void onAutoStartMotionClick(View view){
        navigateToFragment(5);
    }

    @Override
    public final void onStart() {
        super.onStart();


        // This is re-read on every start, so the switch shows any change made while the fragment
        // was stopped.
        autoClose5MinLayout.switchOnOff.setChecked(AppPreferences.getBoolean(getActivity(), AppPreferences.autoClose));
        autoClose5MinLayout.setOnClickListener(v -> toggleAutoClose5Min(v));

        autoCloseNotificationLayout.switchOnOff.setChecked(AppPreferences.getBoolean(getActivity(), AppPreferences.bluetoothStopNotification));
        autoCloseNotificationLayout.setOnClickListener(v -> toggleAutoCloseNotification(v));

    }

    private void toggleAutoClose5Min(View view) {
        // The stored value, not the switch, decides the result. For example, a stored false is
        // written as true and the switch is then set to checked.
        boolean current = AppPreferences.getBoolean(getContext(), AppPreferences.autoClose);
        AppPreferences.setBoolean(getActivity(), AppPreferences.autoClose, !current);
        autoClose5MinLayout.switchOnOff.setChecked(!current);
    }

    private void toggleAutoCloseNotification(View view) {
        // This uses the same read, invert and write steps as the five-minute toggle, applied to
        // the stop notification flag.
        boolean current = AppPreferences.getBoolean(getContext(), AppPreferences.bluetoothStopNotification);
        AppPreferences.setBoolean(getActivity(), AppPreferences.bluetoothStopNotification, !current);
        autoCloseNotificationLayout.switchOnOff.setChecked(!current);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_auto_start);
    }
}
