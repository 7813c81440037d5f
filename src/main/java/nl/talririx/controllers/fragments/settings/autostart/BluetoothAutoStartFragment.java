/*
 * Builds the Bluetooth auto start settings screen and manages the device list stored as JSON under
 * the Bluetooth pairs preference. onViewCreated loads every switch and radio button from
 * preferences before attaching the listener classes in this package, which write changes back. The
 * devices dialog is opened by OpenBluetoothDialogListener and kept in the dialog field. It calls
 * onDeviceToggled to add or remove a device, after which the linked device label and the auto
 * start/close section are rebuilt. Views are fetched through findView, which caches lookups until
 * the view is destroyed.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.Regex;

import nl.talririx.ViewIds;
import nl.talririx.controllers.dialogs.bluetooth.DeviceToggleListener;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.views.nightmode.NightmodeScrollView;

public final class BluetoothAutoStartFragment extends BaseSettingsFragment implements DeviceToggleListener {
    /**
     * Holds the currently open devices dialog, or null. The click listener replaces it and onStop
     * cancels it.
     */
    private Dialog dialog;
    /**
     * Maps each view id to the View found for it. It is created lazily and emptied when the view
     * is destroyed.
     */
    private HashMap viewCache;

    /**
     * These static accessors let the listener classes in this package read and replace the private
     * dialog field.
     */
    public static final Dialog getDialog(BluetoothAutoStartFragment bluetoothAutoStartFragment) {
        return bluetoothAutoStartFragment.dialog;
    }

    public static final void setDialog(BluetoothAutoStartFragment bluetoothAutoStartFragment, Dialog dialog) {
        bluetoothAutoStartFragment.dialog = dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.setting_autostart_bluetooth, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setScrollView((NightmodeScrollView) findView(ViewIds.scrollView));
        // This runs after the scroll view is set and fills the linked devices label and section
        // height from the stored pairs.
        restoreScrollPosition();
        // Both references resolve to the same description view through the cache, and its current
        // text holds the %s placeholder.
        TextView textView = (TextView) findView(ViewIds.autostartDescription);
        TextView textView2 = (TextView) findView(ViewIds.autostartDescription);
        CharSequence text = textView2.getText();
        // Put the app name in place of the %s in the description
        Regex regex = new Regex("%s");
        String string = getString(R.string.app_name);
        textView.setText(regex.replace(text, string));
        ((Button) findView(ViewIds.selectDevicesButton)).setOnClickListener(new OpenBluetoothDialogListener(this));
        SwitchCompat switchCompat = (SwitchCompat) findView(ViewIds.toggleAutoStart);
        Boolean value = AppPreferences.getBoolean(getActivity(), AppPreferences.autoStartBluetooth);
        // The switch is checked before its listener is attached, so loading the saved state
        // neither rewrites the preference nor logs an analytics event.
        switchCompat.setChecked(value.booleanValue());
        ((SwitchCompat) findView(ViewIds.toggleAutoStart)).setOnCheckedChangeListener(new AutoStartToggleListener(this));
        LinearLayout linearLayout = (LinearLayout) findView(ViewIds.autoStartBehaviourContainer);
        switchCompat = (SwitchCompat) findView(ViewIds.toggleAutoStart);
        // These initial dim and enabled states match what AutoStartToggleListener applies when the
        // switch changes, so the section looks the same on first show.
        linearLayout.setAlpha(switchCompat.isChecked() ? 1.0f : 0.25f);
        AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) findView(ViewIds.autoStartInBackground);
        SwitchCompat switchCompat2 = (SwitchCompat) findView(ViewIds.toggleAutoStart);
        appCompatRadioButton.setEnabled(switchCompat2.isChecked());
        appCompatRadioButton = (AppCompatRadioButton) findView(ViewIds.autoStartInForeground);
        switchCompat = (SwitchCompat) findView(ViewIds.toggleAutoStart);
        appCompatRadioButton.setEnabled(switchCompat.isChecked());
        switchCompat = (SwitchCompat) findView(ViewIds.toggleAutoClose);
        value = AppPreferences.getBoolean(getActivity(), AppPreferences.autoCloseBluetooth);
        switchCompat.setChecked(value.booleanValue());
        ((SwitchCompat) findView(ViewIds.toggleAutoClose)).setOnCheckedChangeListener(new AutoCloseToggleListener(this));
        // One stored flag drives both radio buttons: true checks background and false checks
        // foreground, so exactly one starts selected, before any radio listener is attached.
        value = AppPreferences.getBoolean(getActivity(), AppPreferences.bluetoothAutostartBackground);
        appCompatRadioButton = (AppCompatRadioButton) findView(ViewIds.autoStartInBackground);
        appCompatRadioButton.setChecked(value.booleanValue());
        appCompatRadioButton = (AppCompatRadioButton) findView(ViewIds.autoStartInForeground);
        appCompatRadioButton.setChecked(!value.booleanValue());
        ((AppCompatRadioButton) findView(ViewIds.autoStartInBackground)).setOnCheckedChangeListener(new BackgroundRadioListener(this));
        ((AppCompatRadioButton) findView(ViewIds.autoStartInForeground)).setOnCheckedChangeListener(new ForegroundRadioListener(this));
        SwitchCompat switchCompat3 = (SwitchCompat) findView(ViewIds.toggleActiveService);
        Boolean activeService = AppPreferences.getBoolean(getActivity(), AppPreferences.bluetoothAutostartActiveService);
        switchCompat3.setChecked(activeService.booleanValue());
        ((SwitchCompat) findView(ViewIds.toggleActiveService)).setOnCheckedChangeListener(new ActiveServiceToggleListener(this));
        AnalyticsKt.logEvent("settings - auto start - screen");
        // Parses the stored JSON into a map from device address to device name.
        Map jsonToMap = DeviceIdentifiers.jsonToMap(AppPreferences.getString(getContext(), AppPreferences.bluetoothPairs));
        // Collapse the auto start/close options while no device is linked
        if (jsonToMap.isEmpty()) {
            LinearLayout linearLayout2 = (LinearLayout) findView(ViewIds.autoStartAndCloseContainer);
            linearLayout2.getLayoutParams().height = 0;
            ((LinearLayout) findView(ViewIds.autoStartAndCloseContainer)).requestLayout();
        }
    }

    @Override
    public final void onStop() {
        // Any open devices dialog is cancelled whenever the fragment stops, before the base class
        // stop runs.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.cancel();
        }
        super.onStop();
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_auto_start);
    }

    @Override
    public final void onDeviceToggled(String deviceAddress, String deviceName, boolean selected) {
        // Reads the whole map, applies one change and writes it all back. Selecting adds the name
        // under the address or replaces it, and deselecting removes that address. Removing an
        // address that is not stored leaves the map unchanged.
        Map jsonToMap = DeviceIdentifiers.jsonToMap(AppPreferences.getString(getContext(), AppPreferences.bluetoothPairs));
        if (selected) {
            jsonToMap.put(deviceAddress, deviceName);
        } else {
            jsonToMap.remove(deviceAddress);
        }
        AppPreferences.setString(getContext(), AppPreferences.bluetoothPairs, DeviceIdentifiers.mapToJson(jsonToMap));
        AnalyticsKt.logEventWithParams("settings - auto start - action - bluetooth toggle", new AnalyticsParam("value", String.valueOf(selected)));
        // Rebuilds the linked device label and section height to match the new map.
        restoreScrollPosition();
    }

    /**
     * Rebuilds the linked device label from the stored device names and sets the height of the
     * auto start/close section. The scroll position is not read or changed here.
     */
    private final void restoreScrollPosition() {
        Map<String, String> jsonToMap = DeviceIdentifiers.jsonToMap(AppPreferences.getString(getContext(), AppPreferences.bluetoothPairs));
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : jsonToMap.entrySet()) {
            // Each name is wrapped in single quotes and followed by a comma, in the map's
            // iteration order. For devices A and B this gives 'A','B', before the trailing comma
            // is dropped.
            stringBuilder.append("'" + entry.getValue() + "',");
        }
        if (stringBuilder.length() > 0) {
            // Drop the trailing comma
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            TextView textView = (TextView) findView(ViewIds.linkedDevicesText);
            // The joined names fill the placeholder of the linked devices string.
            textView.setText(getString(R.string.setting_linked_devices, stringBuilder.toString()));
            // The params object is changed in place, so requestLayout is needed for the new height
            // to apply.
            textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.requestLayout();
        } else {
            TextView textView2 = (TextView) findView(ViewIds.linkedDevicesText);
            textView2.setText("");
            ViewGroup.LayoutParams layoutParams = textView2.getLayoutParams();
            Resources resources = textView2.getResources();
            // An empty label keeps a fixed 16 dp height. For example, this is 32 px at density 2.0.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.getDisplayMetrics());
            textView2.requestLayout();
        }
        LinearLayout linearLayout = (LinearLayout) findView(ViewIds.autoStartAndCloseContainer);
        // -2 is WRAP_CONTENT, so the section grows to fit its content when at least one device is
        // stored and collapses to zero height otherwise.
        linearLayout.getLayoutParams().height = !jsonToMap.isEmpty() ? -2 : 0;
        ((LinearLayout) findView(ViewIds.autoStartAndCloseContainer)).requestLayout();
    }

    /**
     * Returns the cached view for an id, looking it up in the fragment's root view on first use.
     * Returns null without caching when there is no root view. A null lookup result is stored too,
     * but since it reads back as null it triggers a fresh lookup next time.
     */
    @Override
    public final View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed stops views from the old hierarchy being
        // returned once the view is created again.
        clearViewCache();
    }
}
