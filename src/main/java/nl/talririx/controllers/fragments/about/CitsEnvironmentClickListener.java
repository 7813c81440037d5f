/*
 * Does nothing when the fragment has no context, for example when it is detached, because the
 * builder needs one. Unlike the other about-screen listeners, it logs no analytics event.
 */
package nl.talririx.controllers.fragments.about;

import android.view.View;

import nl.talririx.controllers.activities.settings.SettingsActivity_;

/**
 * Opens the settings screen for the CITS environment (settings screen 24).
 */
final class CitsEnvironmentClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    CitsEnvironmentClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.getContext() != null) {
            this.fragment.startActivity(SettingsActivity_.createBuilder(this.fragment.getContext()).setFirstSettingsScreen(24).get());
        }
    }
}
