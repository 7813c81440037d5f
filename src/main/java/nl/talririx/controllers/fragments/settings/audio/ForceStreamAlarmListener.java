/*
 * Selects the alarm stream on the audio stream screen. It clears forceMediaStream, sets
 * forceAlarmStream, asks AudioStreamFragment to redraw and logs the choice. Like the media and
 * automatic listeners, it writes the two flags as a pair, so none of the three stream listeners
 * leaves both flags set.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class ForceStreamAlarmListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        AppPreferences.setBoolean(this.layout.getContext(), AppPreferences.forceMediaStream, false);
        AppPreferences.setBoolean(this.layout.getContext(), AppPreferences.forceAlarmStream, true);
        // Runs after both writes so the redraw reads the new values.
        AudioStreamFragment.refresh(this.owner);
        AnalyticsKt.logEventWithParams("settings - audio - action - toggle force stream", new AnalyticsParam("value", "alarm"));
    }

    final SettingsNormalLayout layout;
    final Boolean first;
    final AudioStreamFragment owner;

    ForceStreamAlarmListener(SettingsNormalLayout layout, AudioStreamFragment owner, Boolean first) {
        this.layout = layout;
        this.owner = owner;
        this.first = first;
    }
}
