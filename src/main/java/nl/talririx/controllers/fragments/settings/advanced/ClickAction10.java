/*
 * Click listener for the vehicle types row that sends screen number 10 through dispatchAction to
 * the fragment it was built with.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction10 implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 10);
    }

    ClickAction10(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
