/*
 * Settings row with a seek bar for the auto-start sensitivity. It wires SensitivityChangeListener
 * to the bar, then loads the stored value into the bar and its text. It loads the value again
 * whenever the window regains focus.
 */
package nl.talririx.views.settings;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * Layout which contains a slider.
 */

public final class SettingsSensitivitySliderLayout extends SettingsLayout {

  private HashMap _$_findViewCache;

  public SettingsSensitivitySliderLayout(Context context) {
    super(context);
    setupSlider();
  }

  public SettingsSensitivitySliderLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setupSlider();
  }

  private final void setupSlider() {
    android.view.View.inflate(getContext(), R.layout.view_settings_slider, (ViewGroup)this);
    final AppCompatSeekBar seekBar = (AppCompatSeekBar)findCachedView(ViewIds.seekBar);
    // The listener is attached before updateProgress, so the restoring setProgress can already
    // call it, which saves and displays the value.
    seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)(new SensitivityChangeListener(this)));
    updateProgress();
  }

  @Override
  public final void onWindowFocusChanged(final boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reading the preference again on each regained focus means a value changed while the window
    // lacked focus is shown on return.
    if(hasFocus) {
      updateProgress();
    }

  }

  private final void updateProgress() {
    final AppCompatSeekBar seekBar = (AppCompatSeekBar)findCachedView(ViewIds.seekBar);
    // 55 is used when no sensitivity has been stored.
    final Integer def_auto_start = AppPreferences.getIntWithDefault(getContext(), AppPreferences.sensitivityAutoStart, Integer.valueOf(55));
    seekBar.setProgress(def_auto_start.intValue());
    final NightmodeTextView seekBarText = (NightmodeTextView)findCachedView(ViewIds.seekBarText);
    AppCompatSeekBar seekBarNow = (AppCompatSeekBar)findCachedView(ViewIds.seekBar);
    // Reads back the bar's own progress rather than the preference, so the text shows what the bar
    // holds after clamping to its range.
    seekBarText.setText(String.valueOf(seekBarNow.getProgress()));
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
