/*
 * Keeps the close image in step with the fragment back stack, swapping both its day and night
 * drawables each time the stack changes. With entries on the stack it shows back arrows; with an
 * empty stack it shows close icons.
 */
package nl.talririx.controllers.activities.completeprofile;

import android.support.v4.app.FragmentManager;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeImageView;

final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final CompleteProfileActivity activity;

    @Override
    public final void onBackStackChanged() {
        FragmentManager fm = this.activity.getSupportFragmentManager();
        // This repeats the choice made in CompleteProfileActivity.onCreate; after that, this
        // listener alone keeps the icon current.
        if (fm.getBackStackEntryCount() > 0) {
            ((NightmodeImageView)this.activity._$_findCachedViewById(ViewIds.imgClose)).setDayDrawable(R.drawable.ic_arrow_back_black);
            ((NightmodeImageView)this.activity._$_findCachedViewById(ViewIds.imgClose)).setNightDrawable(R.drawable.ic_arrow_back);
        } else {
            ((NightmodeImageView)this.activity._$_findCachedViewById(ViewIds.imgClose)).setDayDrawable(R.drawable.ic_close_black);
            ((NightmodeImageView)this.activity._$_findCachedViewById(ViewIds.imgClose)).setNightDrawable(R.drawable.ic_action_close);
        }

    }

    BackStackListener(CompleteProfileActivity activity) {
        this.activity = activity;
    }
}
