/*
 * Shows the account-created screen and wires its two buttons: the continue button goes to
 * ContinueClickListener and the close button goes to CloseClickListener. Both listeners start a
 * new activity and finish the current one. Views are looked up through findView, which keeps each
 * findViewById result per id until the view hierarchy is destroyed.
 */
package nl.talririx.controllers.fragments.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class AccountCreatedFragment extends BaseFragment {
    /**
     * Map from boxed view id to the view found for it. It is created on first use by findView and
     * emptied by clearViewCache.
     */
    private HashMap views;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_register_account_created, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((NightmodeTextView) findView(ViewIds.registerAccountCreatedContinueButton)).setOnClickListener(new ContinueClickListener(this));
        ((NightmodeTextView) findView(ViewIds.registerAccountCreatedCloseButton)).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final View findView(int i) {
        if (this.views == null) {
            this.views = new HashMap();
        }
        View view = (View) this.views.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // There is no root before onCreateView has returned or after the view is destroyed, so
        // null is returned and nothing is cached.
        if (view2 == null) {
            return null;
        }
        // A null result is stored too, but the get check above treats null as a miss, so such an
        // id is searched again on the next call.
        View findViewById = view2.findViewById(i);
        this.views.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public final void clearViewCache() {
        if (this.views != null) {
            this.views.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views of the destroyed hierarchy from being returned once
        // a new view is created.
        clearViewCache();
    }
}
