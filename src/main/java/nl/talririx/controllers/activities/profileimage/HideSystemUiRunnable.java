/*
 * Runnable that scheduleUiHide posts after uiDelayMillis to put the fullscreen layout into
 * immersive mode. toggleUi removes it while it is still pending, and so does onDestroy.
 */
package nl.talririx.controllers.activities.profileimage;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import nl.talririx.ViewIds;

final class HideSystemUiRunnable implements Runnable {
    final ProfileImageFullscreenActivity activity;

    @Override
    public final void run() {
        // Looked up through the activity's id cache. If the layout lacked this view, the cast
        // would pass on null and the next call would throw.
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity._$_findCachedViewById(ViewIds.activityFullscreenLayout);
        // Sticky immersive mode: status and navigation bars hidden
        constraintLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    HideSystemUiRunnable(ProfileImageFullscreenActivity activity) {
        this.activity = activity;
    }
}
