/*
 * Hides the direction layout when a route update carries no route; an update with a route leaves
 * visibility unchanged.
 */
package nl.talririx.views;

import android.view.View;

import rx.functions.Action1;

import nl.talririx.models.bus.RouteEvent;

final class RouteClearListener<T> implements Action1 {
    final NavigationDirectionLayout layout;

    RouteClearListener(NavigationDirectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void call(Object value) {
        if (((RouteEvent)value).talririxRoute == null) {
            this.layout.setVisibility(View.GONE);
        }

    }
}
