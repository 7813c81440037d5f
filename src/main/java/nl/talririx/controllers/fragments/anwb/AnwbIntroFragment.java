/*
 * Shows the intro screen, whose continue button moves on to the checklist screen through
 * IntroContinueClickListener. Views are found through a lazily built id-to-view cache that
 * onDestroyView clears.
 */
package nl.talririx.controllers.fragments.anwb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;

public final class AnwbIntroFragment extends BaseFragment {
    private HashMap _$_findViewCache;

    /**
     * Returns the cached view, or else finds it in the root view and caches it. It returns null
     * before the view exists. A null result is cached, but because null counts as a miss it is
     * looked up again next time.
     */
    public final View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view_ = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view_ != null) {
            return view_;
        }
        View view = getView();
        if (view == null) {
            return null;
        }
        view_ = view.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), view_);
        return view_;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anwb_introduction, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) _$_findCachedViewById(ViewIds.anwbIntroContinueButton)).setOnClickListener(new IntroContinueClickListener(this));
    }

    @Override
    public final String getTitle() {
        return "AnwbIntroFragment";
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view is destroyed keeps it from returning views of the old
        // layout.
        _$_clearFindViewByIdCache();
    }

    public final void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
