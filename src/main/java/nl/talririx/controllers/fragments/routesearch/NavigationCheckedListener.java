/*
 * Passes each check change of the navigation-directions checkbox to the fragment, which saves the
 * value and may show a one-time warning.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.widget.CompoundButton;

final class NavigationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RouteSelectFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.toggleNavigationDirections(isChecked);
    }

    NavigationCheckedListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
