/*
 * Click listener for the settingsScreen12 row that sends screen number 12 through dispatchAction
 * to the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction12 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 12);
    }

    ClickAction12(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
