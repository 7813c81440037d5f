/*
 * Keeps the walkthrough toolbar's up icon in step with the fragment back stack. It shows a back
 * arrow while any fragment can be popped and a close icon when the stack is empty, the same choice
 * WalkthroughActivity makes in onCreate.
 */
package nl.talririx.controllers.activities.walkthrough;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;

final class BackStackChangeListener
    implements android.support.v4.app.FragmentManager.OnBackStackChangedListener
{

    final WalkthroughActivity activity;

    public final void onBackStackChanged() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Checked on every change, push or pop, so the icon is right after either.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            // Without an action bar the icon is left unchanged.
            if (supportActionBar != null) {
                supportActionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.BACK));
            }
        } else {
            ActionBar supportActionBar = activity.getSupportActionBar();
           if(supportActionBar!=null)
               supportActionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.CLOSE));
        }
    }

    BackStackChangeListener(WalkthroughActivity activity) {
        this.activity = activity;
    }
}
