/*
 * Runs on each frame of the footer show animation and copies the footer container's current
 * translationY to the footer shadow, so the shadow slides in step with the footer.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.animation.ValueAnimator;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.views.ShadowBarLayout;

final class FooterAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ShadowBarLayout footerShadow = (ShadowBarLayout) this.fragment.findView(ViewIds.footerShadow);
        // When findView finds no shadow view, the frame changes nothing.
        if (footerShadow != null) {
            View footerContainer = this.fragment.findView(ViewIds.footerContainer);
            footerShadow.setTranslationY(footerContainer.getTranslationY());
        }
    }

    FooterAnimationUpdater(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }

    final RouteSelectFragment fragment;
}
