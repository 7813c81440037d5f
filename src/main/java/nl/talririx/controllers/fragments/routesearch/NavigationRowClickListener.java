/*
 * Makes the whole navigation row act as its checkbox. A click on the row calls performClick on the
 * checkbox, which toggles it and fires its change listener, and then stops the start-route
 * progress.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import nl.talririx.ViewIds;

final class NavigationRowClickListener implements View.OnClickListener {
    final RouteSelectFragment fragment;

    @Override
    public void onClick(View view) {
        AppCompatCheckBox navigationCheckbox = (AppCompatCheckBox) this.fragment.findView(ViewIds.navigationCheckbox);
        if (navigationCheckbox != null) {
            navigationCheckbox.performClick();
        }

        this.fragment.resetRouteButton();
    }

    NavigationRowClickListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
