/*
 * AndroidAnnotations builder that returns the injected SpeedCamManageFragment subclass with the
 * builder's argument bundle attached.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * A FragmentBuilder for SpeedCamManageFragment
 * 
 */
public final class SpeedCamManageFragmentBuilder
     extends FragmentBuilder<SpeedCamManageFragmentBuilder, SpeedCamManageFragment> {

  @Override
  public final SpeedCamManageFragment build() {
    SpeedCamManageFragmentInjected fragment_ = new SpeedCamManageFragmentInjected();
    fragment_.setArguments(args);
    return fragment_;
  }

}
