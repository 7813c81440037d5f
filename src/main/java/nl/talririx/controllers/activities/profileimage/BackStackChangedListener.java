/*
 * Back-stack listener registered in ProfileImageFullscreenActivity.onCreate. On every change it
 * repeats the icon choice made there: BACK when the fragment back stack holds one or more entries,
 * CLOSE when it is empty.
 */
package nl.talririx.controllers.activities.profileimage;

import android.support.v4.app.FragmentManager;

import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;

final class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
    final ProfileImageFullscreenActivity activity;

    @Override
    public final void onBackStackChanged() {
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        // The count is re-read on each change, so popping the last entry switches the lookup from
        // BACK to CLOSE.
        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            IndicatorIconMapper indicatorIconMapper = IndicatorIconMapper.INSTANCE;
            IndicatorIconMapper.getIconResource(NavigationAction.BACK);
        } else {
            IndicatorIconMapper indicatorIconMapper2 = IndicatorIconMapper.INSTANCE;
            IndicatorIconMapper.getIconResource(NavigationAction.CLOSE);
        }
    }

    BackStackChangedListener(ProfileImageFullscreenActivity activity) {
        this.activity = activity;
    }
}
