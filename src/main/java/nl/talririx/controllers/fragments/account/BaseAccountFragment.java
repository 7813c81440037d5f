/*
 * Base for account screens: it sets the activity title from getTitle on each start and caches view
 * lookups by id in a map that is cleared when the view is destroyed.
 */
package nl.talririx.controllers.fragments.account;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.HashMap;

import nl.talririx.controllers.fragments.base.BaseFragment;

public abstract class BaseAccountFragment extends BaseFragment {
    private HashMap<Integer, View> viewCache;

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(getTitle());
        }
    }

    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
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

    @Override
    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }
}
