/*
 * Turns each hide-map-views flag into a hide request: true passes GONE (8) and false passes
 * VISIBLE (0) to applyVisibility, which leaves requestedVisibility intact.
 */
package nl.talririx.views;

import rx.functions.Action1;

final class VisibilityListener<T> implements Action1 {
    final NavigationDirectionLayout layout;

    VisibilityListener(NavigationDirectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void call(Object value) {
        Boolean hide = (Boolean)value;
        NavigationDirectionLayout directionLayout = this.layout;
        NavigationDirectionLayout.applyVisibility(directionLayout, hide?8:0);
    }
}
