/*
 * Click listener that replaces ClickAction21 on the social media blocker row on API 24 and up,
 * dispatching the same screen number 21.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

final class ClickAction21Alt implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AdvancedSettingsFragment.dispatchAction(fragment, 21);
    }

    ClickAction21Alt(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
