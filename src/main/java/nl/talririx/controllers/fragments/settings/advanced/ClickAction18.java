/*
 * Click listener for the settingsScreen18 row that sends screen number 18 through dispatchAction
 * to the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction18 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 18);
    }

    ClickAction18(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
