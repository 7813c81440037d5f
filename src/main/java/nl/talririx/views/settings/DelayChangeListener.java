/*
 * Turns slider steps into an audio delay. Each step is a quarter second; the label shows seconds
 * and the preference stores milliseconds.
 */
package nl.talririx.views.settings;

import android.widget.SeekBar;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class DelayChangeListener implements SeekBar.OnSeekBarChangeListener {
  final SettingsSoundDelaySlider slider;

  @Override
  public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    // Progress 6 gives 6 / 4 = 1.5 seconds. At the maximum of 16 set by SettingsSoundDelaySlider,
    // this is 4 seconds.
    final float delay = (float)progress / (float) 4;
    final NightmodeTextView txtPrimary = (NightmodeTextView)slider.findCachedView(ViewIds.txtPrimary);
    String text = slider.getResources().getString(R.string.delay_amount);
    text = String.format(text, delay);
    txtPrimary.setText(text);
    // The preference is stored in milliseconds, so 1.5 s becomes 1500. fromUser is ignored, so
    // progress set from code is saved as well.
    AppPreferences.setFloat(slider.getContext(), AppPreferences.audioDelay, delay * (float) 1000);
  }

  @Override
  public final void onStartTrackingTouch(final SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch(final SeekBar seekBar) {
  }

  DelayChangeListener(final SettingsSoundDelaySlider slider) {
    this.slider = slider;
  }
}
