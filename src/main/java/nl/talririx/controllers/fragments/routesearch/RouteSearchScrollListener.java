/*
 * Hides the soft keyboard whenever the route search list changes scroll state, such as when the
 * user starts dragging it, so scrolling the results moves the keyboard out of the way.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.support.v7.widget.RecyclerView;

import nl.talririx.util.KeyboardUtils;

final class RouteSearchScrollListener extends RecyclerView.OnScrollListener {
    final RouteSearchFragment fragment;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        KeyboardUtils.hideKeyboard(recyclerView);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
    }

    RouteSearchScrollListener(RouteSearchFragment routeSearchFragment) {
        fragment = routeSearchFragment;
    }
}
