package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.models.bus.cits.CitsSpeedAdviceWrapper;
import nl.talririx.models.bus.cits.VriSpeedAdviceEvents;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class SpeedAdviceToggleListener implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        // The new value is the inverse of what is stored.
        boolean enabled = true ^ AppPreferences.getBoolean(fragment.getContext(), AppPreferences.vriSpeedAdviceEnabled);
        AppPreferences.setBoolean(fragment.getContext(), AppPreferences.vriSpeedAdviceEnabled, Boolean.valueOf(enabled));
        // Only switching off posts to the speed advice bus, a wrapper of null and false; switching
        // on posts nothing. The row shows the new value as text, not on a switch.
        if (!enabled) {
            VriSpeedAdviceEvents.getBusVRISpeedAdvice().post(new CitsSpeedAdviceWrapper(null, false));
        }
        ((SettingsNormalLayout) fragment.findView(ViewIds.citsVRISpeedAdviceEnabled)).setSecondaryText(String.valueOf(enabled));
    }

    SpeedAdviceToggleListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
