/*
 * Selects automatic stream choice by writing both forceMediaStream and forceAlarmStream as false,
 * then redraws AudioStreamFragment and logs the choice. Both flags false is a state the media and
 * alarm listeners never write, and it is what marks automatic.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class ForceStreamAutomaticListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Both flags are written even if one is already false, so the pair is consistent after
        // every tap.
        AppPreferences.setBoolean(this.layout.getContext(), AppPreferences.forceMediaStream, false);
        AppPreferences.setBoolean(this.layout.getContext(), AppPreferences.forceAlarmStream, false);
        // Called after the preference writes so the refreshed screen reflects them.
        AudioStreamFragment.refresh(this.owner);
        AnalyticsKt.logEventWithParams("settings - audio - action - toggle force stream", new AnalyticsParam("value", "automatic"));
    }

    final SettingsNormalLayout layout;
    final Boolean first;
    final AudioStreamFragment owner;
    final Boolean second;

    ForceStreamAutomaticListener(SettingsNormalLayout layout, AudioStreamFragment owner, Boolean first, Boolean second) {
        this.layout = layout;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }
}
