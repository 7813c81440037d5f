/*
 * Handles a tap on the alarm-lights row of the checklist screen. It flips that row's checkbox,
 * recolours the row's label for day and night mode to match the new state, and logs an analytics
 * event.
 */
package nl.talririx.controllers.fragments.anwb;

import android.view.View;
import android.widget.ImageView;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.views.nightmode.NightmodeTextView;

final class AlarmLightsCheckboxClickListener implements View.OnClickListener {
    final AnwbAreYouSafeFragment fragment;

    AlarmLightsCheckboxClickListener(AnwbAreYouSafeFragment anwbAreYouSafeFragment) {
        this.fragment = anwbAreYouSafeFragment;
    }

    @Override
    public final void onClick(View it) {
        AnwbAreYouSafeFragment.toggleCheckbox((ImageView) this.fragment._$_findCachedViewById(ViewIds.anwb_checkbox_alarm_lights));
        // The checkbox is read again after toggleCheckbox has changed its activated state, so
        // updateCheckboxColors sees the new state rather than the old one.
        ImageView anwb_checkbox_alarm_lights = (ImageView) this.fragment._$_findCachedViewById(ViewIds.anwb_checkbox_alarm_lights);
        NightmodeTextView anwbCheckboxAlarmLightsText = (NightmodeTextView) this.fragment._$_findCachedViewById(ViewIds.anwbCheckboxAlarmLightsText);
        AnwbAreYouSafeFragment.updateCheckboxColors(anwb_checkbox_alarm_lights, anwbCheckboxAlarmLightsText);
        AnalyticsKt.logEvent("ANWB - click - are you safe screen - alarm lights checkbox");
    }
}
