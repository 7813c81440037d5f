/*
 * Inflates the add-licence-plate layout, focuses the plate field with the keyboard, and hands the
 * add button and the keyboard's editor action to listener classes. Views are fetched through
 * findView, which caches lookups by id in viewCache until onDestroyView clears it. The keyboard is
 * shown in onViewCreated and onResume and hidden in onPause and onStop, so it follows whether the
 * screen is in front.
 */
package nl.talririx.controllers.fragments.parking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.views.LoaderButton;
import nl.talririx.views.nightmode.NightmodeEditText;

public final class AddLicensePlateFragment extends BaseFragment {

    /**
     * Maps a boxed view id to its looked-up View; the map is created lazily on the first findView
     * call.
     */
    private HashMap viewCache;
    boolean pending;

    @Override
    public final String getTitle() {
        String title = this.getString(R.string.add_license_plate_action);
        // Throws at once if getString returned null, instead of passing null on to callers.
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.add_license_plate_action)");
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_parking_add_license_plate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // findView works here because getView already returns the new view when onViewCreated
        // runs.
        KeyboardUtils.showKeyboard((NightmodeEditText) this.findView(ViewIds.licensePlateEt));
        ((LoaderButton) this.findView(ViewIds.addLicensePlateBtn)).setOnClickListener(new LicensePlateAddClickListener(this, view));
        NightmodeEditText licensePlateEt = (NightmodeEditText) this.findView(ViewIds.licensePlateEt);
        licensePlateEt.setOnEditorActionListener(new LicensePlateEditorActionListener(this));
        licensePlateEt.setImeActionLabel(this.getString(R.string.action_continue), 66);
    }

    @Override
    public void onStop() {
        KeyboardUtils.hideKeyboard((NightmodeEditText) this.findView(ViewIds.licensePlateEt));
        super.onStop();
    }

    @Override
    public void onResume() {
        KeyboardUtils.showKeyboard((NightmodeEditText) this.findView(ViewIds.licensePlateEt));
        super.onResume();
    }

    @Override
    public void onPause() {
        KeyboardUtils.hideKeyboard((NightmodeEditText) this.findView(ViewIds.licensePlateEt));
        super.onPause();
    }

    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A cached null entry counts as a miss, so an id missing from the layout is looked up
        // again on every call.
        if ((view = (View) this.viewCache.get(id)) == null) {
            View root = this.getView();
            // Before the view exists or after it is destroyed this returns null and caches
            // nothing.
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
        // Clearing after super stops views from the destroyed layout from being returned once the
        // fragment inflates a new view.
        this.clearViewCache();
    }
}
