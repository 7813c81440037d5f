/*
 * Animator listener that makes a given view visible as soon as its animation starts, so the view
 * is on screen for the whole animation and not only after it ends.
 */
package nl.talririx.controllers.activities.speedcammanagement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowViewListener
    extends AnimatorListenerAdapter
{

    final SpeedcamManagementActivity activity;
    private View view;

    ShowViewListener(SpeedcamManagementActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    public final void onAnimationStart(Animator animator) {
        view.setVisibility(View.VISIBLE);
    }

    public final void onAnimationEnd(Animator animator) {

    }
}
