/*
 * Click listener for the settingsScreen19 row that sends screen number 19 through dispatchAction
 * to the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction19 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 19);
    }

    ClickAction19(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
