/*
 * On continue, the intro is replaced with a new checklist fragment through the base fragment's
 * replace helper, and the tap is logged.
 */
package nl.talririx.controllers.fragments.anwb;

import android.view.View;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;

final class IntroContinueClickListener implements View.OnClickListener {
    final AnwbIntroFragment fragment;

    IntroContinueClickListener(AnwbIntroFragment anwbIntroFragment) {
        this.fragment = anwbIntroFragment;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment.replaceFragment$default(this.fragment, new AnwbAreYouSafeFragment(), true, false, 12);
        AnalyticsKt.logEvent("ANWB - click - intro screen - continue");
    }
}
