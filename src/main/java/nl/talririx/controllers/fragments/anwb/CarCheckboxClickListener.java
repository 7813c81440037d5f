/*
 * Handles a tap on the car row of the checklist screen. It flips the row's checkbox, recolours the
 * row's label for day and night mode, and logs an analytics event.
 */
package nl.talririx.controllers.fragments.anwb;

import android.view.View;
import android.widget.ImageView;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.views.nightmode.NightmodeTextView;

final class CarCheckboxClickListener implements View.OnClickListener {
    final AnwbAreYouSafeFragment fragment;

    CarCheckboxClickListener(AnwbAreYouSafeFragment anwbAreYouSafeFragment) {
        this.fragment = anwbAreYouSafeFragment;
    }

    @Override
    public final void onClick(View it) {
        AnwbAreYouSafeFragment.toggleCheckbox((ImageView) this.fragment._$_findCachedViewById(ViewIds.anwb_checkbox_car));
        // The checkbox is fetched after the toggle, so the colour update reads its new activated
        // state.
        ImageView anwb_checkbox_car = (ImageView) this.fragment._$_findCachedViewById(ViewIds.anwb_checkbox_car);
        NightmodeTextView anwbCheckboxCarText = (NightmodeTextView) this.fragment._$_findCachedViewById(ViewIds.anwbCheckboxCarText);
        AnwbAreYouSafeFragment.updateCheckboxColors(anwb_checkbox_car, anwbCheckboxCarText);
        AnalyticsKt.logEvent("ANWB - click - are you safe screen - car checkbox");
    }
}
