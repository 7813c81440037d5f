/*
 * Shows why a route request failed and offers a retry. response has to be set before the view is
 * created, because onViewCreated reads its message resource into the error text and throws if it
 * is still null. The retry button's RetryClickListener invokes retryCallback, and onDestroy drops
 * both the listener and the callback. Views are found through a lazy id cache that onDestroyView
 * empties.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.models.types.RouteResult;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class RouteErrorFragment extends BaseFragment {
    private HashMap viewCache;
    /**
     * Set by code in this package and read at click time, so it may be set after the view exists.
     */
    Function0<Unit> retryCallback;
    public RouteResult response;

    public final void setResponse(RouteResult routeResult) {
        Intrinsics.checkParameterIsNotNull(routeResult, "<set-?>");
        response = routeResult;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");

        return layoutInflater.inflate(R.layout.view_route_error, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        NightmodeTextView nightmodeTextView = (NightmodeTextView) findView(ViewIds.errorMessageTv);

        // Throws if the layout has no error text view.
        Intrinsics.checkExpressionValueIsNotNull(nightmodeTextView, "errorMessageTv");
        RouteResult routeResult = response;
        // Throws UninitializedPropertyAccessException under the name calculateRouteResponse when
        // no response was set.
        if (routeResult == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calculateRouteResponse");
        }
        nightmodeTextView.setText(getString(routeResult.getMessageResId()));

        ((TextView) findView(ViewIds.retryButton)).setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public final void onDestroy() {
        // onDestroyView has already run and cleared the cache, so with no view left findView
        // returns null; the null check covers that case.
        TextView textView = (TextView) findView(ViewIds.retryButton);
        if (textView != null) {
            textView.setOnClickListener(null);
        }
        // Dropped so the fragment no longer holds the callback once it is destroyed.
        retryCallback = null;
        super.onDestroy();
    }

    /**
     * Cached id-to-view lookup: returns null when there is no root view, and a cached null is
     * looked up again on the next call.
     */
    @Override
    public final View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
