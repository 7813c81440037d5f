/*
 * Makes a tap on one of the route label markers select the matching pager page. routeMarkers is
 * filled in the same order as routes, so a marker's index is its page index.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.support.v4.view.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import nl.talririx.ViewIds;

final class RouteMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final RouteSelectFragment fragment;

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (this.fragment.routeMarkers.contains(marker)) {
            ViewPager routeViewPager = (ViewPager) this.fragment.findView(ViewIds.routeViewPager);
            routeViewPager.setCurrentItem(fragment.routeMarkers.indexOf(marker));
            // Returning true consumes the tap, so the map skips its default behaviour; other
            // markers return false and keep it.
            return true;
        } else {
            return false;
        }
    }

    RouteMarkerClickListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
