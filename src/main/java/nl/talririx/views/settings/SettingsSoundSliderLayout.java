/*
 * Settings row with a seek bar for playback volume, stored as a fraction. Moving the bar writes
 * progress / 100 to the volume preference, and releasing it logs an analytics event. The bar is
 * set from the preference at setup and whenever the window regains focus.
 */
package nl.talririx.views.settings;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * SettingsSoundSliderLayout
 *
 * Layout which contains a slider.
 */

public class SettingsSoundSliderLayout extends SettingsLayout {

    private AppCompatSeekBar seekBar;

    public SettingsSoundSliderLayout(Context context) {
        super(context);
        setupSeekBar();
    }

    public SettingsSoundSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSeekBar();
    }

    private void setupSeekBar() {
        View view = inflate(getContext(), R.layout.view_settings_slider, this);
        // Found directly in the inflated view rather than through findCachedView.
        this.seekBar = (AppCompatSeekBar) view.findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 75 is stored as 0.75. This also runs when syncVolume sets the bar from
                // code.
                PreferenceKeys.volume.set(getContext(), progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AnalyticsKt.logEventWithParams("settings - audio - action - volume",
                        new AnalyticsParam("value", String.valueOf((int)(seekBar.getProgress()/100f)))
                );
            }
        });

        syncVolume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Reloads on regained focus, so a volume changed while the window lacked focus is shown.
        if (hasWindowFocus) {
            syncVolume();
        }
    }

    private void syncVolume() {
        // The inverse of the listener: 0.75 becomes progress 75. The int cast drops any fraction
        // of a step.
        seekBar.setProgress( (int)(100 * PreferenceKeys.volume.get(getContext())) );
    }

}
