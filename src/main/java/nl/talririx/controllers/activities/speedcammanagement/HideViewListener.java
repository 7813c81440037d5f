/*
 * Animator listener that sets a given view to INVISIBLE once its animation ends, so the view is
 * hidden but still takes its space in the layout.
 */
package nl.talririx.controllers.activities.speedcammanagement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewListener
    extends AnimatorListenerAdapter
{

    final SpeedcamManagementActivity activity;
    private View view;

    HideViewListener(SpeedcamManagementActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    public final void onAnimationEnd(Animator animator) {
        view.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationCancel(Animator animator) {

    }
}
