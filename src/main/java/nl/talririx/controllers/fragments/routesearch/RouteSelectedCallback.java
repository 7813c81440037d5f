/*
 * Toggle callback given to each route page. Invoking it passes the negation of the stored
 * navigation-directions preference to toggleNavigationDirections, which saves the new value, logs
 * it and may show the one-time warning.
 */
package nl.talririx.controllers.fragments.routesearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.util.AppPreferences;

final class RouteSelectedCallback extends Lambda implements Function0 {
    final RouteItemFragment item;
    final TalririxRoute route;
    final RouteSelectFragment fragment;
    final ArrayList routeList;

    @Override
    public final Object invoke() {
        // The preference is read through the page fragment's context, so the page should be
        // attached when this is invoked.
        fragment.toggleNavigationDirections(!AppPreferences.getBoolean(this.item.getContext(), AppPreferences.enableNavigationDirections).booleanValue());
        return Unit.INSTANCE;
    }

    RouteSelectedCallback(RouteItemFragment item, TalririxRoute route, ArrayList routeList, RouteSelectFragment fragment) {
        super(0);
        this.item = item;
        this.route = route;
        this.fragment = fragment;
        this.routeList = routeList;
    }
}
