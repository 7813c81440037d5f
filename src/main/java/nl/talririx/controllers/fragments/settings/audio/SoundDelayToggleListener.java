/*
 * Flips the frontSpeakerFix preference from its stored value and brings the switch and the delay
 * slider in line with the new value.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;
import nl.talririx.views.settings.SettingsSoundDelaySlider;

final class SoundDelayToggleListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Example: a stored false gives enabled true, so the switch is checked and the slider
        // shown; a second tap reverses both.
        boolean enabled = !AppPreferences.getBoolean(this.fragment.getContext(), AppPreferences.frontSpeakerFix);
        // Written before the UI changes, so the switch state follows the stored value.
        AppPreferences.setBoolean(this.fragment.getContext(), AppPreferences.frontSpeakerFix, (Boolean)enabled);
        ((SettingsNormalLayout) this.fragment.findView(ViewIds.soundDelaySetting)).switchOnOff.setChecked(enabled);
        SettingsSoundDelaySlider slider = (SettingsSoundDelaySlider) this.fragment.findView(ViewIds.soundDelaySlider);
        slider.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    final VolumeAndVibrateFragment fragment;

    SoundDelayToggleListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
