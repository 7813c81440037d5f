package nl.talririx.controllers.fragments.dashboard;

public final class DashboardFragmentBuilder extends org.androidannotations.api.a.c_2<DashboardFragmentBuilder, BaseDashboardFragment> {

  /**
   * Always builds a DashboardFragment, using field a as its arguments.
   */
  public final BaseDashboardFragment a() {
    DashboardFragment fragment_ = new DashboardFragment();
    fragment_.setArguments(a);
    return fragment_;
  }
}
