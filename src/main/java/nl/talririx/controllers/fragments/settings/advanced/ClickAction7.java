/*
 * Click listener for the settingsScreen7 row that sends screen number 7 through dispatchAction to
 * the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction7 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 7);
    }

    ClickAction7(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
