/*
 * Click listener for the mute-while-calling row. It flips the muteSoundWhileCalling preference and
 * sets that row's switch to the new value.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class MuteWhileCallingToggleListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Inverts the stored value rather than the switch state, then sets the switch to match, so
        // the switch always follows the preference.
        boolean toggle =
                !AppPreferences.getBoolean(this.layout.getContext(), AppPreferences.muteSoundWhileCalling);
        AppPreferences.setBoolean(this.layout.getContext(), AppPreferences.muteSoundWhileCalling, ((Boolean) toggle));
        this.layout.switchOnOff.setChecked(toggle);
    }

    /**
     * The row whose context is used for the preference and whose switch displays the value.
     */
    final SettingsNormalLayout layout;

    MuteWhileCallingToggleListener(SettingsNormalLayout layout) {
        this.layout = layout;
    }
}
