/*
 * On each back stack change, calls AnwbActivity.refreshNavigation, which switches the navigation
 * button between close and back icons.
 */
package nl.talririx.controllers.activities.roadassist;

import android.support.v4.app.FragmentManager;

final class AnwbBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final AnwbActivity activity;

    @Override
    public final void onBackStackChanged() {
        AnwbActivity.refreshNavigation(this.activity);
    }

    AnwbBackStackListener(AnwbActivity anwbActivity) {
        this.activity = anwbActivity;
    }
}
