/*
 * Makes a tap anywhere on the directions row act as a tap on its check box: performClick toggles
 * the box, which in turn fires its change listener. If the check box is not found, the tap does
 * nothing.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import nl.talririx.ViewIds;

final class CheckboxRowClickListener implements View.OnClickListener {
    final RouteItemFragment fragment;

    @Override
    public final void onClick(View view) {
        AppCompatCheckBox checkBox = (AppCompatCheckBox) fragment.findView(ViewIds.directionsCheckBox);
        if (checkBox != null) {
            checkBox.performClick();
        }
    }

    CheckboxRowClickListener(RouteItemFragment routeItemFragment) {
        fragment = routeItemFragment;
    }
}
