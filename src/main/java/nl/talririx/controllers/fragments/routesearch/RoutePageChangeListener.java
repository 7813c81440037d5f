/*
 * Keeps the selected route in step with the pager. When a page is selected, the route at that
 * index becomes selectedRoute and selectRoute redraws its reports and markers. The page fragment
 * is then resumed by hand and an analytics event is logged.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import kotlin.collections.CollectionsKt;

import nl.talririx.fmcore.analytics.AnalyticsKt;

public final class RoutePageChangeListener implements ViewPager.OnPageChangeListener {
    final RouteSelectFragment fragment;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // getOrNull yields null instead of throwing when position is past the end of routes.
        this.fragment.selectedRoute = CollectionsKt.getOrNull(this.fragment.routes, position);
        this.fragment.selectRoute(this.fragment.selectedRoute);
        Fragment page = CollectionsKt.getOrNull(this.fragment.fragments, position);
        if(page != null) {
            page.onResume();
        }

        AnalyticsKt.logEvent("Routeselect - route - swiped");
    }

    RoutePageChangeListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
