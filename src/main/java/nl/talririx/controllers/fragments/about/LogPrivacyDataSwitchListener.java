/*
 * Persists every check change of a switch as the logPrivacyData boolean preference, taking the
 * context from the switch itself.
 */
package nl.talririx.controllers.fragments.about;

import android.widget.CompoundButton;

import nl.talririx.util.AppPreferences;

/**
 * Stores the switch state as the LOG_PRIVACY_DATA preference.
 */
final class LogPrivacyDataSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Holds no state, so this one shared instance can be set on any switch; the private
     * constructor keeps it the only one.
     */
    static final LogPrivacyDataSwitchListener INSTANCE = new LogPrivacyDataSwitchListener();

    private LogPrivacyDataSwitchListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppPreferences.setBoolean(button.getContext(), AppPreferences.logPrivacyData, isChecked);
    }
}
