/*
 * Settings screen with one switch bound to the fcd-enabled boolean preference. The layout is
 * inflated and the switch is preset from the stored value. Each later toggle writes the new state
 * back and logs an analytics event carrying that state as a string. Opening the view logs a
 * separate screen event.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.AppPreferences;

public final class FcdSettingsFragment extends BaseSettingsFragment {
  private ScrollView scrollView5;

  @Override
  public final String getTitle() {
    return getString(R.string.setting_fcd_list_title);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.setting_fcd, container, false);
    this.scrollView5 = (ScrollView) view.findViewById(R.id.scrollView);
    // The scroll view is also stored in the inherited field, so the base settings class can reach
    // it.
    this.scrollView = this.scrollView5;
    SwitchCompat enableFcd = (SwitchCompat) view.findViewById(R.id.enableFcdToggle);
    enableFcd.setChecked(AppPreferences.getBoolean(this.getActivity(), AppPreferences.fcdEnabled));
    // The listener is attached after setChecked, so presetting the stored value neither writes it
    // back nor logs a toggle event.
    enableFcd.setOnCheckedChangeListener(FcdSettingsFragment::onFcdToggled);
    return view;
  }

  private static void onFcdToggled(CompoundButton view, boolean state) {
    // The context comes from the switch itself, so this static handler needs no fragment
    // reference.
    AppPreferences.setBoolean(view.getContext(), AppPreferences.fcdEnabled, Boolean.valueOf(state));
    AnalyticsKt.logEventWithParams("settings - action - toggle fcd", new AnalyticsParam("value", String.valueOf(state)));
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Logged once per view creation, apart from the per-toggle events.
    AnalyticsKt.logEvent("settings - fcd - screen");
  }
}
