/*
 * Settings row with a seek bar for the audio delay, with steps 0 to 16 of a quarter second each.
 * DelayChangeListener turns bar moves into a stored millisecond value and a seconds label.
 * updateLabel works the other way, from the stored milliseconds to bar position and label, at
 * setup and on each regained window focus.
 */
package nl.talririx.views.settings;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import be.landeto.touringmobilis.R;

import java.util.Arrays;
import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * SettingsSoundDelaySlider
 *
 * Layout which contains a slider.  */

public final class SettingsSoundDelaySlider extends SettingsLayout {

  private HashMap _$_findViewCache;

  public SettingsSoundDelaySlider(final Context context) {
    super(context);
    setupSlider();
  }

  public SettingsSoundDelaySlider(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setupSlider();
  }

  private final void setupSlider() {
    android.view.View.inflate(getContext(), R.layout.view_settings_sound_delay_slider, (ViewGroup)this);
    AppCompatSeekBar seekBar = (AppCompatSeekBar)findCachedView(ViewIds.seekBar);
    // 16 steps of 250 ms cap the delay at 4 seconds.
    seekBar.setMax(16);
    final AppCompatSeekBar seekBar1 = (AppCompatSeekBar)findCachedView(ViewIds.seekBar);
    // The listener is attached before updateLabel, so restoring the position can already fire it.
    seekBar1.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)(new DelayChangeListener(this)));
    updateLabel();
  }

  @Override
  public final void onWindowFocusChanged(final boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if(hasFocus) {
      updateLabel();
    }

  }

  private final void updateLabel() {
    final AppCompatSeekBar seekBar = (AppCompatSeekBar)findCachedView(ViewIds.seekBar);
    // 1500 ms gives progress 6. The int cast truncates, so 1600 ms also gives 6. If that moves the
    // bar, the listener writes 1500 back.
    final Float audio_delay = AppPreferences.getFloat(getContext(), AppPreferences.audioDelay);
    // Each slider step is 250 ms
    seekBar.setProgress((int)(audio_delay.floatValue() / (float) 250));
    final NightmodeTextView txtPrimary = (NightmodeTextView)findCachedView(ViewIds.txtPrimary);
    String string = getResources().getString(R.string.delay_amount);
    // Reads the preference again after setProgress and converts milliseconds to seconds, e.g. 1500
    // gives 1.5.
    final float delaySeconds = AppPreferences.getFloat(getContext(), AppPreferences.audioDelay).floatValue() / (float) 1000;
    final Object[] formatArgs = new Object[]{delaySeconds};
    // copyOf passes the single seconds value as the only format argument.
    String text = String.format(string, Arrays.copyOf(formatArgs, 1));
    txtPrimary.setText(text);
  }

  /**
   * Has its own cache, separate from the one in SettingsLayout, with the same lookup rules.
   */
  @Override
  public final View findCachedView(final int id) {
    if(_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }

    View view = (View) this._$_findViewCache.get(id);
    if(view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }
}
