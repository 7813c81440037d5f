/*
 * Starts SettingsActivity_ from the fragment's context, with an extra that names 25 as the first
 * settings screen.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.content.Intent;
import android.view.View;

import nl.talririx.controllers.activities.settings.SettingsActivity_;

final class OpenSettingsScreen25Listener implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), SettingsActivity_.class);
        // The fragment sets this listener only on the citsForceAllVRIs row, which is wired only
        // for the internal Cits flavor.
        intent.putExtra("mFirstSettingsScreen", 25);
        fragment.startActivity(intent);
    }

    OpenSettingsScreen25Listener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
