/*
 * Handles a tap on the wheels row of the checklist screen. It flips the row's checkbox, recolours
 * the row's label for day and night mode, and logs an analytics event.
 */
package nl.talririx.controllers.fragments.anwb;

import android.view.View;
import android.widget.ImageView;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.views.nightmode.NightmodeTextView;

final class WheelsCheckboxClickListener implements View.OnClickListener {
    final AnwbAreYouSafeFragment fragment;

    WheelsCheckboxClickListener(AnwbAreYouSafeFragment anwbAreYouSafeFragment) {
        this.fragment = anwbAreYouSafeFragment;
    }

    @Override
    public final void onClick(View it) {
        AnwbAreYouSafeFragment.toggleCheckbox((ImageView) this.fragment._$_findCachedViewById(ViewIds.anwb_checkbox_wheels));
        // The checkbox is read again after the toggle, so updateCheckboxColors picks colours for
        // the state just set, not the previous one.
        ImageView anwb_checkbox_wheels = (ImageView) this.fragment._$_findCachedViewById(ViewIds.anwb_checkbox_wheels);
        NightmodeTextView anwbCheckboxWheelsText = (NightmodeTextView) this.fragment._$_findCachedViewById(ViewIds.anwbCheckboxWheelsText);
        AnwbAreYouSafeFragment.updateCheckboxColors(anwb_checkbox_wheels, anwbCheckboxWheelsText);
        AnalyticsKt.logEvent("ANWB - click - are you safe screen - wheels checkbox");
    }
}
