/*
 * Click listener first set on the social media blocker row on API 24 and up; it sends screen
 * number 21 through dispatchAction.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction21 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 21);
    }

    ClickAction21(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
