/*
 * Navigation settings screen. It inflates its layout, then fills three switches (directions,
 * guidance, notifications) from stored preferences and attaches a click listener to each row and
 * to the feedback button. Each toggle listener writes its preference and calls refreshState, which
 * reruns the same binding, so the screen is redrawn from preferences after every change. Views
 * that have been looked up are kept in a map keyed by id, and the map is emptied when the view is
 * destroyed.
 */
package nl.talririx.controllers.fragments.settings.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class NavigationSettingsFragment extends BaseSettingsFragment {
    /**
     * Maps a boxed view id to the view found under the fragment's root. findView creates the map
     * lazily.
     */
    private HashMap viewCache;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        bindSwitches(context);
    }

    /**
     * Can be called repeatedly: each call re-reads all three preferences, resets checked states
     * and row visibility, and replaces the click listeners with new instances.
     */
    private final void bindSwitches(Context context) {
        Boolean enableNavigation = AppPreferences.getBoolean(context, AppPreferences.enableNavigationDirections);
        // Needs getView() to be non-null, which holds from onViewCreated on. Before that, findView
        // returns null.
        SwitchCompat switchCompat = ((SettingsNormalLayout) findView(ViewIds.navigationDirections)).switchOnOff;
        // The Kotlin intrinsic check throws if the stored preference came back as null.
        Intrinsics.checkExpressionValueIsNotNull(enableNavigation, "enableNavigationDirections");
        switchCompat.setChecked(enableNavigation.booleanValue());
        SettingsNormalLayout settingsNormalLayout = (SettingsNormalLayout) findView(ViewIds.navigationGuidance);
        Intrinsics.checkExpressionValueIsNotNull(settingsNormalLayout, "navigationGuidance");
        // With directions off, the guidance and notification rows are hidden, but their stored
        // values are kept.
        settingsNormalLayout.setVisibility(enableNavigation.booleanValue() ? View.VISIBLE : View.GONE);
        SettingsNormalLayout settingsNormalLayout2 = (SettingsNormalLayout) findView(ViewIds.navigationNotifications);
        Intrinsics.checkExpressionValueIsNotNull(settingsNormalLayout2, "navigationNotifications");
        settingsNormalLayout2.setVisibility(enableNavigation.booleanValue() ? View.VISIBLE : View.GONE);
        ((SettingsNormalLayout) findView(ViewIds.navigationDirections)).setOnClickListener(new DirectionsToggleListener(this, context));
        SwitchCompat switchCompat2 = ((SettingsNormalLayout) findView(ViewIds.navigationGuidance)).switchOnOff;
        Boolean instructionsOn = AppPreferences.getBoolean(context, AppPreferences.enableNavigationGuidance);
        Intrinsics.checkExpressionValueIsNotNull(instructionsOn, "AppPreferences.getBoolea\u2026ABLE_NAVIGATION_GUIDANCE)");
        switchCompat2.setChecked(instructionsOn.booleanValue());
        SwitchCompat switchCompat3 = ((SettingsNormalLayout) findView(ViewIds.navigationNotifications)).switchOnOff;
        Boolean notificationsOn = AppPreferences.getBoolean(context, AppPreferences.enableNavigationNotifications);
        Intrinsics.checkExpressionValueIsNotNull(notificationsOn, "AppPreferences.getBoolea\u2026NAVIGATION_NOTIFICATIONS)");
        switchCompat3.setChecked(notificationsOn.booleanValue());
        ((SettingsNormalLayout) findView(ViewIds.navigationGuidance)).setOnClickListener(new InstructionsToggleListener(this, context));
        ((Button) findView(ViewIds.navigationFeedbackButton)).setOnClickListener(new FeedbackClickListener(this));
        ((SettingsNormalLayout) findView(ViewIds.navigationNotifications)).setOnClickListener(new NotificationsToggleListener(this, context));
        // The feedback button is made visible on every bind, whatever the layout declares.
        Button button = (Button) findView(ViewIds.navigationFeedbackButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "navigationFeedbackButton");
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.common_navigation);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_settings_navigation, container, false);
    }

    /**
     * Static entry point the three toggle listeners use to rerun the private bindSwitches.
     */
    public static final void refreshState(NavigationSettingsFragment fragment, Context context) {
        fragment.bindSwitches(context);
    }

    /**
     * Returns the cached view for the id. Otherwise it searches under getView() and caches the
     * result. It returns null without caching when the fragment has no view. A lookup that finds
     * nothing stores null, and get treats that as a miss, so the search runs again next time. For
     * example, the first findView(ViewIds.navigationGuidance) calls findViewById, and the second
     * returns the stored view.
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
     * Emptying the cache after the view is destroyed means a view created later is looked up again
     * rather than served from the old hierarchy.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
