/*
 * Click listener for the settingsScreen11 row that sends screen number 11 through dispatchAction
 * to the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction11 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 11);
    }

    ClickAction11(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
