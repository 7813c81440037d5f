/*
 * Shows a notice that the parking transaction cost has changed. It reads the stored cost from app
 * preferences, scales it by one hundred, and inserts it into a formatted string resource. The
 * close label acts as back. Views are fetched through findView, which caches findViewById results
 * per id until onDestroyView clears them.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.extensions.HtmlFormatter;
import nl.talririx.util.AppPreferences;

public final class ParkingTransactionCostChangedFragment extends BaseFragment {
    /**
     * Id-to-View cache used by findView. It is created lazily and emptied in onDestroyView.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_parking_transaction_cost_changed, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView textView = (TextView) findView(ViewIds.parkingTransactionCostChangedMessage);
        Context context = view.getContext();
        // The stored integer is divided by 100.0f before formatting. For example, a stored value
        // of 35 is passed to the string as 0.35 and 250 as 2.5. Float division keeps the fraction
        // that integer division would drop.
        textView.setText(HtmlFormatter.formatStringResource(context, R.string.parking_transaction_cost_changed_message, Float.valueOf(AppPreferences.getInt(view.getContext(), AppPreferences.parkingTransactionCost).intValue() / 100.0f)));
        ((TextView) findView(ViewIds.closeTv)).setOnClickListener(new ParkingTransactionBackListener(this));
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // With no view yet, or after it was destroyed, null is returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // Null is cached for ids missing from the layout, but a cached null still triggers a
            // fresh search on the next call.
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
        // Clearing the cache here keeps old View references from outliving their hierarchy.
        clearViewCache();
    }
}
