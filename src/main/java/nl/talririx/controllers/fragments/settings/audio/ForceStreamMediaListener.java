/*
 * Selects the media stream: it sets forceMediaStream, clears forceAlarmStream, redraws
 * AudioStreamFragment and logs "media". Clearing the alarm flag in the same tap keeps both flags
 * from being true after a switch from alarm to media.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class ForceStreamMediaListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        AppPreferences.setBoolean(this.layout.getContext(), AppPreferences.forceMediaStream, true);
        AppPreferences.setBoolean(this.layout.getContext(), AppPreferences.forceAlarmStream, false);
        AudioStreamFragment.refresh(this.owner);
        // The logged value names the selected option under the same event name the alarm and
        // automatic listeners use.
        AnalyticsKt.logEventWithParams("settings - audio - action - toggle force stream", new AnalyticsParam("value", "media"));
    }

    final SettingsNormalLayout layout;
    final Boolean first;
    final AudioStreamFragment owner;

    ForceStreamMediaListener(SettingsNormalLayout layout, AudioStreamFragment owner, Boolean first) {
        this.layout = layout;
        this.owner = owner;
        this.first = first;
    }
}
