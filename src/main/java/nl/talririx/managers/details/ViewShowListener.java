/*
 * Animator listener that makes its view visible as soon as the animation starts, and runs the
 * owning controller's cameraUpdater when the animation ends.
 */
package nl.talririx.managers.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewShowListener extends AnimatorListenerAdapter {
    private View view;

    final ReportDetailsController owner;

    public ViewShowListener(ReportDetailsController controller, View view) {
        this.owner = controller;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.cameraUpdater.run();
    }
}
