/*
 * Shows an information step of the walkthrough whose next control, when tapped, swaps this
 * fragment for the terms step through NextClickListener. Views are looked up by id through a cache
 * that is filled lazily once the view exists and emptied when the view is destroyed, so lookups
 * after a recreated view reach the new layout.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.account.BaseAccountFragment;

public final class WalkthroughInfoFragment extends BaseAccountFragment {

	public static final void openFragment(final WalkthroughInfoFragment fragment, final Fragment target) {
		fragment.replaceFragment(target, false, true, true);
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_walkthrough_v2_1, container, false);
	}

	@Override
	public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		// Runs after onCreateView, so getView is set and findView can reach the inflated layout.
		TextView t = (TextView) findView(ViewIds.walkthroughNext);
		t.setOnClickListener(new NextClickListener(this));
	}

	@Override
	public final String getTitle() {
		return "";
	}

	private HashMap viewCache;

	/**
	 * With no root view it returns null without caching; otherwise the result, even null, is
	 * stored under the boxed id, and a cached null just causes another lookup next time.
	 */
	@Override
	public final View findView(final int id) {
		if (viewCache == null) viewCache = new HashMap();
		View vw = (View)viewCache.get(id);
		if (vw == null) {
			View root = this.getView();
			if (root == null) return null;
			vw = root.findViewById(id);
			viewCache.put(id, vw);
		}
		return vw;
	}

	@Override
	public final void clearViewCache() {
		if (this.viewCache != null) viewCache.clear();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		clearViewCache();

	}
}
