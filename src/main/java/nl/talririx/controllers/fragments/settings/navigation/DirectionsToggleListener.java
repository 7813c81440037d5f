/*
 * Click handler for the navigation-directions row. It inverts the stored directions preference,
 * logs the new value to analytics, then has the owning settings fragment rebind every switch, so
 * the guidance and notification rows show or hide to match the new value.
 */
package nl.talririx.controllers.fragments.settings.navigation;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;

final class DirectionsToggleListener implements View.OnClickListener {
    final NavigationSettingsFragment fragment;
    final Context context;

    DirectionsToggleListener(NavigationSettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The new value comes from negating the stored preference, not from the switch's checked
        // state. A stored true becomes false.
        boolean newValue = !AppPreferences.getBoolean(this.context, AppPreferences.enableNavigationDirections);
        AppPreferences.setBoolean(this.context, AppPreferences.enableNavigationDirections, newValue);
        AnalyticsKt.logEventWithParams("settings - navigation - navigation instructions", new AnalyticsParam("toggle", String.valueOf(newValue)));
        NavigationSettingsFragment navigationSettingsFragment = this.fragment;
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
        NavigationSettingsFragment.refreshState(navigationSettingsFragment, context);
    }
}
