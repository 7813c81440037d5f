/*
 * Settings screen with one switch row bound to the signalSpeechAll preference. onStart copies the
 * stored value into the switch and makes the whole row toggle it.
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
 * One switch that turns the spoken alerts on or off (the SIGNAL_SPEECH flag).
 */
public final class TextToSpeechFragment extends BaseSettingsFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_audio_text_to_speech, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        final SettingsNormalLayout row = (SettingsNormalLayout) findView(R.id.textToSpeech);
        // Refreshed on every start, so a change made elsewhere shows here when the user returns.
        row.switchOnOff.setChecked(AppPreferences.getBoolean(getContext(), AppPreferences.signalSpeechAll));
        // The stored flag is inverted and the switch follows it.
        row.setOnClickListener(v -> {
            // Uses the row's context, so the tap still works if the fragment is no longer
            // attached.
            boolean enabled = !AppPreferences.getBoolean(row.getContext(), AppPreferences.signalSpeechAll);
            AppPreferences.setBoolean(row.getContext(), AppPreferences.signalSpeechAll, enabled);
            row.switchOnOff.setChecked(enabled);
        });
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_text_to_speech);
    }
}
