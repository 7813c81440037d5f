/*
 * Click handler for the guidance row. It inverts the stored guidance preference and logs the new
 * value under a "toggle" parameter. It then has the fragment rebind all of its switches from
 * preferences, so the guidance switch ends up showing what was stored.
 */
package nl.talririx.controllers.fragments.settings.navigation;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;

final class InstructionsToggleListener implements View.OnClickListener {
    final NavigationSettingsFragment fragment;
    final Context context;

    InstructionsToggleListener(NavigationSettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The stored preference, not the switch, decides the new value. A stored false becomes
        // true.
        boolean newValue = !AppPreferences.getBoolean(this.context, AppPreferences.enableNavigationGuidance);
        AppPreferences.setBoolean(this.context, AppPreferences.enableNavigationGuidance, newValue);
        AnalyticsKt.logEventWithParams("settings - navigation - instructions - toggle", new AnalyticsParam("toggle", String.valueOf(newValue)));
        NavigationSettingsFragment navigationSettingsFragment = this.fragment;
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
        // Rebinding uses the clicked view's context, not the one passed to the constructor. It
        // also replaces all three row listeners with new instances.
        NavigationSettingsFragment.refreshState(navigationSettingsFragment, context);
    }
}
