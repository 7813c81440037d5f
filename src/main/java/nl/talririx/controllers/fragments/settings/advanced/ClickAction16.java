/*
 * Click listener for the settingsScreen16 row that sends screen number 16 through dispatchAction
 * to the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction16 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 16);
    }

    ClickAction16(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
