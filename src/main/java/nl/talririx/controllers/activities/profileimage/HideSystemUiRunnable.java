package nl.talririx.controllers.activities.profileimage;

import android.support.constraint.ConstraintLayout;

import nl.talririx.ViewIds;

/**
 * Posted by scheduleUiHide after uiDelayMillis to hide the system bars. toggleUi and onDestroy
 * cancel it.
 */
final class HideSystemUiRunnable implements Runnable {
    final ProfileImageFullscreenActivity activity;

    @Override
    public final void run() {
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity._$_findCachedViewById(ViewIds.activityFullscreenLayout);
        // Sticky immersive mode: status and navigation bars hidden
        constraintLayout.setSystemUiVisibility(4871);
    }

    HideSystemUiRunnable(ProfileImageFullscreenActivity activity) {
        this.activity = activity;
    }
}
