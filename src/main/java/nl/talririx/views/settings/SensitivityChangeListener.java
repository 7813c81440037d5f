/*
 * Saves the auto-start sensitivity on every slider change and mirrors it in the text beside the
 * bar. One analytics event with the final value is logged when the user lets go.
 */
package nl.talririx.views.settings;

import android.widget.SeekBar;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class SensitivityChangeListener implements SeekBar.OnSeekBarChangeListener {
  final SettingsSensitivitySliderLayout layout;

  @Override
  public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    // This also runs for progress set from code, such as setProgress in updateProgress, so
    // restoring the bar writes the value back.
    AppPreferences.setInt(layout.getContext(), AppPreferences.sensitivityAutoStart, Integer.valueOf(progress));
    NightmodeTextView seekBarText = (NightmodeTextView)layout.findCachedView(ViewIds.seekBarText);
    final String text = String.valueOf(progress);
    seekBarText.setText(text);
  }

  @Override
  public final void onStartTrackingTouch(final SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch(final SeekBar seekBar) {
    // Logging on release sends one event per drag instead of one per step.
    AnalyticsKt.logEventWithParams("settings - auto start - sensitivity", new AnalyticsParam("value", String.valueOf(seekBar.getProgress())));
  }

  SensitivityChangeListener(final SettingsSensitivitySliderLayout layout) {
    this.layout = layout;
  }
}
