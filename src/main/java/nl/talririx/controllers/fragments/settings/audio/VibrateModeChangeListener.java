/*
 * Applies the vibration choice from a radio group. It cancels any running vibration, stores which
 * of the long and short flags is on, and plays a preview of that length through the fragment. The
 * two flags are written as a pair, so at most one is true. Any other checked button clears both
 * flags and plays nothing.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;

final class VibrateModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores ids that do not resolve to a button inside this group.
        if (group.findViewById(checkedId) != null && group.findViewById(checkedId) instanceof CompoundButton) {
            Vibrator vibrator = VolumeAndVibrateFragment.getVibrator(this.fragment);
            if (vibrator != null) {
                // Stops a preview still running from an earlier choice before a new one starts or
                // off is chosen.
                vibrator.cancel();
            }
            if (checkedId == R.id.settingVibrateLong) {
                AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.signalVibrateLong, true);
                AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.signalVibrate, false);
                AnalyticsKt.logEventWithParams("settings - audio - action - vibrate", new AnalyticsParam("value", "long"));
                // The long preview uses 5000 against 500 for short, and the return skips the off
                // branch below.
                VolumeAndVibrateFragment.vibrate(this.fragment, 5000L);
                return;
            }
            if (checkedId == R.id.settingVibrateShort) {
                AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.signalVibrate, true);
                AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.signalVibrateLong, false);
                AnalyticsKt.logEventWithParams("settings - audio - action - vibrate", new AnalyticsParam("value", "short"));
                VolumeAndVibrateFragment.vibrate(this.fragment, 500L);
                return;
            }
            AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.signalVibrate, false);
            AppPreferences.setBoolean(this.fragment.getActivity(), AppPreferences.signalVibrateLong, false);
            AnalyticsKt.logEventWithParams("settings - audio - action - vibrate", new AnalyticsParam("value", "off"));
        }
    }

    final VolumeAndVibrateFragment fragment;

    VibrateModeChangeListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
