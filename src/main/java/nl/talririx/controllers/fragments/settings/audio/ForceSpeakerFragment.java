/*
 * Settings screen with a single switch row for the forceSpeaker preference. onStart loads the
 * stored value into the switch and makes the whole row clickable, and each tap flips the stored
 * flag.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

/**
 * One switch that sends the alerts to the phone's loudspeaker (the forceSpeaker flag).
 */
public final class ForceSpeakerFragment extends BaseSettingsFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_audio_force_speaker, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        final SettingsNormalLayout row = (SettingsNormalLayout) findView(R.id.forceSpeaker);
        // Set on every start, so the switch matches the preference even if it changed while the
        // screen was stopped.
        row.switchOnOff.setChecked(AppPreferences.getBoolean(getContext(), AppPreferences.forceSpeaker));
        // The stored flag is inverted and the switch follows it.
        row.setOnClickListener(v -> {
            // Uses the row's context, which a view always has, rather than the fragment's, which
            // is null once the fragment is detached.
            boolean enabled = !AppPreferences.getBoolean(row.getContext(), AppPreferences.forceSpeaker);
            AppPreferences.setBoolean(row.getContext(), AppPreferences.forceSpeaker, enabled);
            row.switchOnOff.setChecked(enabled);
        });
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_force_speaker);
    }
}
