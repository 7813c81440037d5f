/*
 * Trip registration settings screen. Each resume syncs the on/off row from the stored preference,
 * shows or hides the other rows to match, and wires the rows. The toggle flips the preference and
 * the trip service, two rows open the history and export screens, and the default goal row offers
 * private and business choices whose runnables store the chosen value. Views come from an id cache
 * that is filled lazily and cleared when the view is destroyed.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.tripregistration.TripTarget;
import nl.talririx.tripregistration.TripTargetCompanion;
import nl.talririx.views.settings.SettingsHeaderLayout;
import nl.talririx.views.settings.SettingsMultiCheckLayout;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class SettingsTripRegistrationFragment extends BaseSettingsFragment {
    /**
     * Maps Integer view ids to found views. It is created on the first lookup and emptied in
     * onDestroyView.
     */
    private HashMap cachedViews;

    @Override
    public final String getTitle() {
        return getString(R.string.tripregistration);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_trip_registration, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Running on every resume re-reads the stored preferences, so a change made elsewhere
        // shows when the screen returns.
        SettingsNormalLayout enableTripRegistration = (SettingsNormalLayout) findView(ViewIds.enableTripRegistration);
        enableTripRegistration.switchOnOff.setChecked(AppPreferences.getBoolean(enableTripRegistration.getContext(), AppPreferences.tripregistrationEnabled).booleanValue());
        // The rows below the toggle follow the switch state just set.
        setSectionsVisible(enableTripRegistration.switchOnOff.isChecked());
        // Clicks go to the whole row, not the switch; the listener keeps the switch in step
        // itself.
        enableTripRegistration.setOnClickListener(new TripRegistrationToggleListener(enableTripRegistration, this));
        ((SettingsNormalLayout) findView(ViewIds.gotoTripHistory)).setOnClickListener(new TripHistoryClickListener(this));
        ((SettingsNormalLayout) findView(ViewIds.exportTripHistory)).setOnClickListener(new ExportTripClickListener(this));
        // Keyed by label text, with insertion order putting private before business. A duplicate
        // label would replace the earlier entry.
        LinkedHashMap<String, Runnable> map = new LinkedHashMap<>();
        addTripTarget(map, TripTarget.PRIVATE.value);
        addTripTarget(map, TripTarget.BUSINESS.value);
        SettingsMultiCheckLayout defaultTripTarget = (SettingsMultiCheckLayout) findView(ViewIds.defaultTripTarget);
        TripTargetCompanion tripTargetCompanion = TripTarget.Companion;
        // The stored default goal is turned back into its label through fromValue. That label is
        // passed as the currently chosen item.
        Integer integer = AppPreferences.getInt(getContext(), AppPreferences.tripregistrationDefaultTripgoal);
        String label = getString(TripTargetCompanion.fromValue(integer.intValue()).labelResId);
        defaultTripTarget.showItems(map, label);
    }

    /**
     * Shows or hides every row except the on/off row. GONE also frees the rows' layout space.
     */
    final void setSectionsVisible(boolean visible) {
        int visibility;
        SettingsHeaderLayout settingsHeaderLayout;
        SettingsMultiCheckLayout settingsMultiCheckLayout;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        SettingsNormalLayout tripHistoryRow = (SettingsNormalLayout) findView(ViewIds.exportTripHistory);
        tripHistoryRow.setVisibility(visibility);
        tripHistoryRow = (SettingsNormalLayout) findView(ViewIds.gotoTripHistory);
        tripHistoryRow.setVisibility(visibility);
        settingsHeaderLayout = (SettingsHeaderLayout) findView(ViewIds.headerTripSettings);
        settingsHeaderLayout.setVisibility(visibility);
        settingsMultiCheckLayout = (SettingsMultiCheckLayout) findView(ViewIds.defaultTripTarget);
        settingsMultiCheckLayout.setVisibility(visibility);
    }

    // Looks up views by id once and caches them until the view is destroyed.
    @Override
    public final View findView(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        // A null result is cached too, and a cached null counts as a miss, so an id not found is
        // looked up again next time.
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // Before the view exists or after it is gone there is no root, so null is returned
                // and nothing is cached.
                return null;
            }
            view = view2.findViewById(i);
            this.cachedViews.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        // The map stays null until the first lookup, so there may be nothing to clear.
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps later lookups from returning views of the old
        // hierarchy.
        clearViewCache();
    }

    /**
     * Adds one choice whose label comes from the target's string resource and whose runnable
     * stores value as the default goal.
     */
    private final void addTripTarget(LinkedHashMap<String, Runnable> linkedHashMap, int value) {
        TripTargetCompanion tripTargetCompanion = TripTarget.Companion;
        String string = getString(TripTargetCompanion.fromValue(value).labelResId);
        linkedHashMap.put(string, new TripTargetSetter(this, value));
    }
}
