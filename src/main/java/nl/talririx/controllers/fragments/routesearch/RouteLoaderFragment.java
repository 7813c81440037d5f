/*
 * Shows the view_route_loader layout with no behaviour of its own beyond BaseFragment's view
 * lookup. That lookup is backed by an id-to-view cache that is filled lazily and emptied when the
 * view is destroyed.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.talririx.controllers.fragments.base.BaseFragment;

public final class RouteLoaderFragment extends BaseFragment {
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");

        return layoutInflater.inflate(R.layout.view_route_loader, viewGroup, false);
    }

    /**
     * Returns null while no view exists; otherwise it caches each id's lookup, and a cached null
     * result is looked up again on the next call.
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
        // Clearing the cache after the view is gone keeps views of the old hierarchy from being
        // reused.
        clearViewCache();
    }
}
