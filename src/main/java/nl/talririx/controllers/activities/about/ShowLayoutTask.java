/*
 * Reveals a layout inside the about screen. It finds the fragment tagged "about" and, when that is
 * an AboutFragment with a view under hiddenLayout, makes that view visible. The guarded cast
 * treats a fragment of any other type as absent, and any missing piece makes the run a no-op.
 */
package nl.talririx.controllers.activities.about;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.about.AboutFragment;

final class ShowLayoutTask implements Runnable {
    final AboutActivity activity;

    @Override
    public final void run() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("about");
        AboutFragment aboutFragment = (AboutFragment) (!(fragment instanceof AboutFragment) ? null : fragment);
        if (aboutFragment != null) {
            LinearLayout disableDebugger = (LinearLayout) aboutFragment.findView(ViewIds.hiddenLayout);
            if (disableDebugger != null) {
                disableDebugger.setVisibility(View.VISIBLE);
            }
        }
    }

    ShowLayoutTask(AboutActivity activity) {
        this.activity = activity;
    }
}
