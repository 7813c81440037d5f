/*
 * Click handler for the notifications row. It inverts the stored navigation-notifications
 * preference, logs the new value under a "toggle" parameter, then calls refreshState. That rebinds
 * every switch and row visibility on the fragment from stored preferences.
 */
package nl.talririx.controllers.fragments.settings.navigation;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;

final class NotificationsToggleListener implements View.OnClickListener {
    final NavigationSettingsFragment fragment;
    final Context context;

    NotificationsToggleListener(NavigationSettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The new value is the negation of the stored preference, so repeated taps alternate true
        // and false whatever the switch currently shows.
        boolean newValue = !AppPreferences.getBoolean(this.context, AppPreferences.enableNavigationNotifications);
        AppPreferences.setBoolean(this.context, AppPreferences.enableNavigationNotifications, newValue);
        AnalyticsKt.logEventWithParams("settings - navigation - notifications - toggle", new AnalyticsParam("toggle", String.valueOf(newValue)));
        NavigationSettingsFragment navigationSettingsFragment = this.fragment;
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
        // The clicked view's context is used for rebinding. Each rebind attaches a fresh listener
        // of this class to the row.
        NavigationSettingsFragment.refreshState(navigationSettingsFragment, context);
    }
}
