/*
 * Settings screen with three rows for the alert audio stream, each with its own checked mark.
 * onStart calls refresh, which reads the two stored flags, shows exactly one mark and gives every
 * row a new click listener. Each listener receives its row, the fragment and the flag values read
 * in that same refresh call. refresh is static and takes the fragment as an argument, and it does
 * nothing when the fragment has no view.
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
 * Lets the user pick the audio stream for alerts: automatic, media or alarm. The choice is stored
 * as the two flags forceMediaStream and forceAlarmStream; both false means automatic.
 */
public final class AudioStreamFragment extends BaseSettingsFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_audio_stream, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, so the marks also show changes made while the screen was stopped.
        refresh(this);
    }

    /**
     * Checks the row that matches the stored flags and gives each row its click listener.
     */
    static void refresh(AudioStreamFragment fragment) {
        View root = fragment.getView();
        // Without a view, for example after the view has been destroyed, neither the marks nor the
        // listeners are touched.
        if (root == null) {
            return;
        }
        Boolean forceMedia = AppPreferences.getBoolean(fragment.getContext(), AppPreferences.forceMediaStream);
        Boolean forceAlarm = AppPreferences.getBoolean(fragment.getContext(), AppPreferences.forceAlarmStream);
        SettingsNormalLayout automatic = (SettingsNormalLayout) root.findViewById(R.id.audioStreamAutomatic);
        SettingsNormalLayout media = (SettingsNormalLayout) root.findViewById(R.id.audioStreamMedia);
        SettingsNormalLayout alarm = (SettingsNormalLayout) root.findViewById(R.id.audioStreamAlarm);
        // Media wins over alarm, the same order the sound options screen uses for its label.
        showChecked(automatic, !forceMedia && !forceAlarm);
        // Worked cases: media true and alarm true marks only media; media false and alarm true
        // marks only alarm; both false marks only automatic.
        showChecked(media, forceMedia);
        showChecked(alarm, !forceMedia && forceAlarm);
        automatic.setOnClickListener(new ForceStreamAutomaticListener(automatic, fragment, forceMedia, forceAlarm));
        media.setOnClickListener(new ForceStreamMediaListener(media, fragment, forceMedia));
        alarm.setOnClickListener(new ForceStreamAlarmListener(alarm, fragment, forceAlarm));
    }

    private static void showChecked(SettingsNormalLayout row, boolean checked) {
        // GONE rather than INVISIBLE, so a hidden mark takes no space in the row.
        row.findViewById(R.id.checked).setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_audio_stream);
    }
}
