/*
 * Inflates the parking-disabled layout and wires both the close image and the close text to
 * listener classes that finish the hosting activity. The description can be replaced by a string
 * stored in AppPreferences. Views are looked up through findView, which caches them by id until
 * onDestroyView clears the cache.
 */
package nl.talririx.controllers.fragments.parking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class ParkingDisabledFragment extends BaseFragment {

    private HashMap viewCache;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_parking_disabled, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ((NightmodeImageView) this.findView(ViewIds.closeIv)).setOnClickListener(new DisabledImageCloseListener(this));
        ((TextView) this.findView(ViewIds.closeTv)).setOnClickListener(new DisabledTextCloseListener(this));
        String descriptionFromConfig = AppPreferences.getString(view.getContext(), AppPreferences.parkingDisabledDescription);
        Intrinsics.checkExpressionValueIsNotNull(descriptionFromConfig, "descriptionFromConfig");
        CharSequence description = descriptionFromConfig;
        boolean hasDescription = false;
        // An empty stored string keeps the layout's own description; any non-empty string replaces
        // it.
        if (description.length() > 0) {
            hasDescription = true;
        }

        if (hasDescription) {
            NightmodeTextView descriptionTv = (NightmodeTextView) this.findView(ViewIds.descriptionTv);
            Intrinsics.checkExpressionValueIsNotNull(descriptionTv, "descriptionTv");
            descriptionTv.setText(description);
        }

    }

    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A null entry counts as a miss and is looked up again, so ids missing from the layout are
        // never served from the cache.
        if ((view = (View) this.viewCache.get(id)) == null) {
            View root = this.getView();
            // Returns null before onCreateView has produced a view or after the view is destroyed.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is destroyed so that a later view never receives cached views from
        // the old one.
        this.clearViewCache();
    }
}
