/*
 * Builds a CitsParkingFragment carrying the builder's argument bundle and returns it typed as its
 * VehicleSettingsFragment base.
 */
package nl.talririx.controllers.fragments.settings.cits;

import org.androidannotations.api.builder.FragmentBuilder;

public final class CitsParkingFragmentBuilder extends FragmentBuilder<CitsParkingFragmentBuilder, VehicleSettingsFragment> {

  @Override public final VehicleSettingsFragment build() {
    CitsParkingFragment fragment_ = new CitsParkingFragment();
    fragment_.setArguments(args);
    return fragment_;
  }
}
