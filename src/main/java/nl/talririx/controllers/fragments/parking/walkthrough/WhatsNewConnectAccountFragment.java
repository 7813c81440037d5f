/*
 * Shows the account-connect step of the walkthrough. It logs the view and wires the register label
 * to open the in-app registration screen and the learn-more label to open an external web page.
 * Both listeners keep a reference to this fragment and use it for navigation and context. Views
 * come from findView, which caches findViewById results per id until onDestroyView clears the
 * cache.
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
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;

public final class WhatsNewConnectAccountFragment extends BaseFragment {
    /**
     * Id-to-View cache filled by findView and emptied in onDestroyView.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_parking_whats_new_connect_account, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Logged on every view creation, so returning to this step logs it again.
        AnalyticsKt.logEventWithParams("parking walkthrough view", new AnalyticsParam("view", "2 parkeren inschakelen"));
        ((TextView) findView(ViewIds.registerTv)).setOnClickListener(new ConnectAccountRegisterListener(this));
        ((TextView) findView(ViewIds.learnMoreTv)).setOnClickListener(new ConnectAccountLearnMoreListener(this));
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // No root before onCreateView or after onDestroyView; null is returned and nothing is
            // cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // Ids missing from the layout cache null, so they are looked up again next time.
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
        // Clearing after the base teardown drops references to destroyed views.
        clearViewCache();
    }
}
