/*
 * Click listener for the settingsScreen38 row that sends screen number 38 through dispatchAction
 * to the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction38 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 38);
    }

    ClickAction38(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
