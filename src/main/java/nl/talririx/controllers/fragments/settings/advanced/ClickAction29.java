/*
 * Click listener for the settingsScreen29 row that sends screen number 29 through dispatchAction
 * to the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction29 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 29);
    }

    ClickAction29(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
