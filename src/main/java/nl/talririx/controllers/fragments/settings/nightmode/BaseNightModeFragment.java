/*
 * Shared night-mode settings behaviour for two rows, automatic and always-on night mode, each
 * backed by a boolean preference. A subclass fills the three view fields and then calls
 * restoreScrollPosition, which hands the scroll view to the base class and wires both row clicks.
 * onResume re-reads both preferences into the switches and hides the always-on row while automatic
 * mode is on.
 */
package nl.talririx.controllers.fragments.settings.nightmode;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

public class BaseNightModeFragment extends BaseSettingsFragment {

    /**
     * These three fields are null until the subclass binds them. All of them must be set before
     * restoreScrollPosition or onResume runs.
     */
    protected ScrollView nightModeScrollView;
    protected SettingsNormalLayout autoNightModeLayout;
    protected SettingsNormalLayout alwaysNightModeLayout;

    // Runs once the views have been bound.
    protected final void restoreScrollPosition() {
        // Only assigns the inherited scrollView field and attaches the two row listeners. Nothing
        // here reads or sets a scroll offset.
        scrollView = nightModeScrollView;

        autoNightModeLayout.setOnClickListener(view -> toggleAutoNightMode(view));
        alwaysNightModeLayout.setOnClickListener(view -> toggleAlwaysNightMode(view));
    }

    /**
     * The always-on row is shown exactly when automatic mode is being turned off. If stored true,
     * the new value is false and the row becomes VISIBLE. If stored false, the row becomes GONE.
     * This is the same rule onResume applies.
     */
    private void toggleAutoNightMode(View v) {
        boolean currentValue = AppPreferences.getBoolean(getContext(), AppPreferences.automaticNightmode);
        boolean newValue = !currentValue;

        alwaysNightModeLayout.setVisibility(currentValue ? View.VISIBLE : View.GONE);
        autoNightModeLayout.switchOnOff.setChecked(newValue);
        AppPreferences.setBoolean(getContext(), AppPreferences.automaticNightmode, newValue);

        AnalyticsKt.logEventWithParams("settings - night mode - action - toggle night mode auto", new AnalyticsParam("value", String.valueOf(newValue)));
    }

    /**
     * Flips only the force-active preference and its switch. Row visibility is left unchanged.
     */
    private void toggleAlwaysNightMode(View v) {
        boolean currentValue = AppPreferences.getBoolean(getContext(), AppPreferences.nightmodeForceActive);
        boolean newValue = !currentValue;

        alwaysNightModeLayout.switchOnOff.setChecked(newValue);
        AppPreferences.setBoolean(getContext(), AppPreferences.nightmodeForceActive, newValue);

        AnalyticsKt.logEventWithParams("settings - night mode - action - toggle night mode enabled", new AnalyticsParam("value", String.valueOf(newValue)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsKt.logEvent("settings - night mode - screen");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both switches are re-read on every resume, so a preference changed while the screen was
        // paused is shown.
        autoNightModeLayout.switchOnOff.setChecked(AppPreferences.getBoolean(getContext(), AppPreferences.automaticNightmode));
        alwaysNightModeLayout.switchOnOff.setChecked(AppPreferences.getBoolean(getContext(), AppPreferences.nightmodeForceActive));
        // Visibility follows the automatic switch just set: GONE when automatic mode is on.
        alwaysNightModeLayout.setVisibility(autoNightModeLayout.switchOnOff.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.action_enable_nightmode);
    }
}
