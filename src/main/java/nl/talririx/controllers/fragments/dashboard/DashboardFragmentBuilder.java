package nl.talririx.controllers.fragments.dashboard;

import org.androidannotations.api.builder.FragmentBuilder;

public final class DashboardFragmentBuilder extends FragmentBuilder<DashboardFragmentBuilder, BaseDashboardFragment> {

  /**
   * Always builds a DashboardFragment, using args as its arguments.
   */
  public final BaseDashboardFragment build() {
    DashboardFragment fragment_ = new DashboardFragment();
    fragment_.setArguments(args);
    return fragment_;
  }
}
