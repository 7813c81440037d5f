/*
 * Click handler for the start button that starts navigation on the selected route through
 * startCurrentSelectedRoute.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.view.View;

final class StartRouteClickListener implements View.OnClickListener {
    final RouteSelectFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.startCurrentSelectedRoute();
    }

    StartRouteClickListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
