/*
 * Shows the Bluetooth profile choice as two rows, HSP and A2DP, with a checkmark on the row
 * selected by the simulateCallFix preference. onStart sets the marks and attaches
 * HspOnClickListener and A2dpOnClickListener. Those listeners write the preference and flip the
 * marks themselves through findView. findView caches lookups by id until the view is destroyed.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class BluetoothProfileFragment extends BaseSettingsFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_audio_bluetooth_profile, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Boolean simulateCallFix = AppPreferences.getBoolean(this.getContext(), AppPreferences.simulateCallFix);
        SettingsNormalLayout hspRow = (SettingsNormalLayout) this.findView(ViewIds.hsp);
        ImageView image = (ImageView) hspRow.findCachedView(ViewIds.checked);
        // True marks the HSP row, and the A2DP row below gets the opposite, so exactly one row is
        // marked.
        image.setVisibility(simulateCallFix ? View.VISIBLE : View.GONE);
        ((SettingsNormalLayout) this.findView(ViewIds.hsp)).setOnClickListener(new HspOnClickListener(this));
        SettingsNormalLayout a2dpRow = (SettingsNormalLayout) this.findView(ViewIds.a2dp);
        ImageView image1 = (ImageView) a2dpRow.findCachedView(ViewIds.checked);
        image1.setVisibility(!simulateCallFix ? View.VISIBLE : View.GONE);
        ((SettingsNormalLayout) this.findView(ViewIds.a2dp)).setOnClickListener(new A2dpOnClickListener(this));
        ((SettingsNormalLayout) this.findView(ViewIds.hsp)).hideSeparator();
    }

    @Override
    public final String getTitle() {
        return this.getString(R.string.common_bluetooth_profile);
    }

    // Looks views up once and keeps them until the view is destroyed
    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);

        // A cached null counts as a miss, so a lookup that failed is tried again on the next call.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Without a view, nothing is looked up or cached, and callers get null.
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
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
        // Emptied so that a new view hierarchy is not answered with views from the old one.
        this.clearViewCache();
    }

    private HashMap viewCache;
}
