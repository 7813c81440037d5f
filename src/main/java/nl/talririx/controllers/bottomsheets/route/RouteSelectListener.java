/*
 * Callback that RouteSelectSheet calls with a destination after it renames or unfavorites it.
 */
package nl.talririx.controllers.bottomsheets.route;

import nl.talririx.models.data.destination.DestinationItem;

public interface RouteSelectListener {
    void onDestinationSelected(DestinationItem destination);
}
