/*
 * Creates an OverlaySettingsFragment, attaches the builder's collected arguments bundle, and
 * returns it typed as its OverlayPermissionFragment parent.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import org.androidannotations.api.builder.FragmentBuilder;

public final class OverlaySettingsBuilder
    extends FragmentBuilder<OverlaySettingsBuilder, OverlayPermissionFragment> {

  public final OverlayPermissionFragment build() {
    OverlaySettingsFragment fragment = new OverlaySettingsFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
