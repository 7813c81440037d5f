/*
 * Settings screen holding a single static-mode switch. onCreateView inflates the layout and
 * onViewCreated logs the screen view. onStart sets the switch from the stored preference and
 * attaches StaticModeToggleListener to the switch widget itself. Views are kept in a map keyed by
 * id, filled on first lookup and cleared in onDestroyView.
 */
package nl.talririx.controllers.fragments.settings.staticmode;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class StaticModeSettingsFragment extends BaseSettingsFragment {
    /**
     * Lazily created map from boxed view id to the view found under the fragment's root.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_settings_static_mode, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        AnalyticsKt.logEvent("settings - static mode - screen");
    }

    @Override
    public final void onStart() {
        // onStart runs each time the screen becomes visible, so the switch is resynced with the
        // stored preference and given a fresh listener every time.
        super.onStart();
        SwitchCompat switchCompat = ((SettingsNormalLayout) findView(ViewIds.staticModeSettings)).switchOnOff;
        // The preference is read through the activity as context. The Kotlin check below throws if
        // it came back null.
        Boolean currentValue = AppPreferences.getBoolean(getActivity(), AppPreferences.staticMode);
        Intrinsics.checkExpressionValueIsNotNull(currentValue, "AppPreferences.getBoolea\u2026pPreferences.STATIC_MODE)");
        switchCompat.setChecked(currentValue);
        ((SettingsNormalLayout) findView(ViewIds.staticModeSettings)).switchOnOff.setOnClickListener(new StaticModeToggleListener(this));
    }

    @Override
    public final String getTitle() {
        String string = getString(R.string.settings_static_mode);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.settings_static_mode)");
        return string;
    }

    /**
     * Returns the cached view for the id, or finds it under getView() and caches it. It returns
     * null when the fragment has no view. A null lookup result is stored but treated as a miss, so
     * the search is retried.
     */
    @Override
    public final View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Clearing after super.onDestroyView stops lookups from returning views of the destroyed
     * hierarchy.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
