/*
 * Hosts the navigation map: on each view creation it sets up the navigation service for this
 * context, creates its map fragment and puts that into mapContainer, replacing any earlier one.
 * While started, touring builds subscribe to route event updates through BusUpdateCallback, and
 * onStop drops every subscription. The instance is retained across configuration changes, while
 * the view cache is cleared with each destroyed view.
 */
package nl.talririx.controllers.fragments.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.services.navigation.NavigationServiceSingleton;
import nl.talririx.util.BuildFlavor;

import rx.Subscription;

public final class MainMapFragment extends BaseFragment {

    private Fragment mapFragment;
    private HashMap viewCache;

    public MainMapFragment() {
        super();
        // A retained instance keeps its fields across recreation; the map child is still rebuilt
        // in each onViewCreated.
        this.setRetainInstance(true);
    }

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_main_map, viewgroup, false);
    }

    @Override // android.support.v4.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        NavigationServiceSingleton singleton = NavigationService.Companion;
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        // Called before createFragment; its return value is not used.
        singleton.getInstance(context);
        mapFragment = NavigationService.createFragment();
        // replace rather than add, so a recreated view never holds two map fragments.
        this.getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, this.mapFragment).setTransitionStyle(0).commitAllowingStateLoss();
    }

    @Override // android.support.v4.app.Fragment
    public final void onStart() {
        super.onStart();
        if (BuildFlavor.isTouring()) {
            // Subscribing in onStart pairs with unsubscribeAll in onStop, so updates reach the
            // activity only while the fragment is started.
            Subscription subscription = RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(new BusUpdateCallback(this));
            Intrinsics.checkExpressionValueIsNotNull(subscription, "busUpdated.subscribe {\n \u2026te == null)\n            }");
            this.addSubscription(subscription);
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onStop() {
        super.onStop();
        this.subscriptionManager.unsubscribeAll();
    }

    @Override // android.support.v4.app.Fragment
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Logged each time the page becomes visible.
            AnalyticsKt.logEvent("Kaart");
        }
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // As in the other fragments, a cached null is looked up again, and with no view null is
        // returned uncached.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
