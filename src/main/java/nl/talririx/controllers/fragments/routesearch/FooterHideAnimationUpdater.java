/*
 * Update listener for the footer hide animation: on every frame it gives the footer shadow the
 * same vertical offset as the footer container, so both move down together.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.animation.ValueAnimator;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.views.ShadowBarLayout;

final class FooterHideAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ShadowBarLayout footerShadow = (ShadowBarLayout) this.fragment.findView(ViewIds.footerShadow);
        // Nothing is moved on frames where findView returns no shadow view.
        if (footerShadow != null) {
            View footerContainer = this.fragment.findView(ViewIds.footerContainer);
            footerShadow.setTranslationY(footerContainer.getTranslationY());
        }

    }

    FooterHideAnimationUpdater(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }

    final RouteSelectFragment fragment;
}
