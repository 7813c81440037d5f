/*
 * Builds a CitsForceAllVrisFragment carrying the builder's argument bundle and returns it typed as
 * ForcedVriFragment, so callers need not know the concrete class.
 */
package nl.talririx.controllers.fragments.settings.cits;

import org.androidannotations.api.builder.FragmentBuilder;

public final class CitsForceAllVrisFragmentBuilder extends FragmentBuilder<CitsForceAllVrisFragmentBuilder, ForcedVriFragment> {

  @Override public final ForcedVriFragment build() {
    CitsForceAllVrisFragment fragment_ = new CitsForceAllVrisFragment();
    fragment_.setArguments(args);
    return fragment_;
  }
}
