/*
 * Shows a static walkthrough screen from its layout. onViewCreated is overridden to do nothing, so
 * no view is changed or wired after inflation. findView caches findViewById results per id, and
 * onDestroyView empties that cache.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.controllers.fragments.base.BaseFragment;

public final class WhatsNewLicensePlatesFragment extends BaseFragment {
    /**
     * Id-to-View cache filled on demand by findView.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_parking_whats_new_licenseplates, viewGroup, false);
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Null is returned without caching before the view exists or after it is
                // destroyed.
                return null;
            }
            view = root.findViewById(id);
            // Null results are stored for unknown ids but do not stop a fresh search on the next
            // call.
            this.viewCache.put(Integer.valueOf(id), view);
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

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Any set-up the base class would do in onViewCreated is skipped for this screen, so the
     * layout is shown as inflated.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Does not call the base implementation.
    }
}
