/*
 * Shows a static notice screen. It inflates its layout, fills the description from a string
 * resource and wires the close label to the back listener. Views are looked up through findView,
 * which memoises findViewById results per id in a map. onDestroyView empties that map, so a
 * recreated view hierarchy never receives references to old views.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;

public final class ParkingNlEnabledFragment extends BaseFragment {
    /**
     * Maps a view id to the View found for it. The map is created on first lookup and cleared when
     * the view hierarchy is destroyed.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_parking_nl_enabled, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView textView = (TextView) findView(ViewIds.descriptionTv);
        // getText keeps any styling spans in the resource, which getString would drop.
        textView.setText(view.getContext().getText(R.string.parking_whole_nl_enabled));
        ((TextView) findView(ViewIds.closeTv)).setOnClickListener(new ParkingNlEnabledBackListener(this));
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Before onCreateView or after onDestroyView there is no root. Null is then returned
            // and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // When the id is not in the layout, null is stored. A later call with that id reads
            // null and searches the tree again.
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
        // Clearing after the base teardown drops references to views that are now destroyed.
        clearViewCache();
    }
}
