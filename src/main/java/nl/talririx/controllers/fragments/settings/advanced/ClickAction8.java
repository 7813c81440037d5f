/*
 * Click listener for the settingsScreen8 row that sends screen number 8 through dispatchAction to
 * the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction8 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 8);
    }

    ClickAction8(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
