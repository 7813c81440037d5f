/*
 * Creates a VehicleTypeSettingsFragment, attaches the builder's collected arguments bundle, and
 * returns it typed as VehicleTypeSettingsBase.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import org.androidannotations.api.builder.FragmentBuilder;

public final class VehicleTypeSettingsBuilder
    extends FragmentBuilder<VehicleTypeSettingsBuilder, VehicleTypeSettingsBase> {

  public final VehicleTypeSettingsBase build() {
    VehicleTypeSettingsFragment fragment = new VehicleTypeSettingsFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
