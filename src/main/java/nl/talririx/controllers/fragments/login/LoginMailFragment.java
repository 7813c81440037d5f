/*
 * Simple screen whose only wiring is a back button that defers to the host activity's back
 * handling. Views come from a cache that findView fills and that lasts as long as the fragment's
 * view.
 */
package nl.talririx.controllers.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class LoginMailFragment extends BaseFragment {

    /**
     * Id-to-view cache, created lazily by findView and cleared in onDestroyView.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_mail, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NightmodeTextView) findView(ViewIds.fragment_login_mail_back_button))
                .setOnClickListener(new nl.talririx.controllers.fragments.login.BackButtonClickListener(this));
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

    /**
     * Looks up a view under the root view once per id and caches it. It returns null when there is
     * no root view. An id that is not found stores null, so it is retried on the next call.
     */
    @Override
    public final View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Clearing after destruction stops views of a previous layout from being returned.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
