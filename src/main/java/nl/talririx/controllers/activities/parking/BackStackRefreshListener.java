/*
 * On each back-stack change, passes the stored availability to a map fragment if one is showing,
 * then re-checks whether the edit button belongs in the nav bar.
 */
package nl.talririx.controllers.activities.parking;

import android.support.v4.app.FragmentManager;

final class BackStackRefreshListener
  implements FragmentManager.OnBackStackChangedListener
{
  final Parking4411Activity activity;
  
  @Override
  public final void onBackStackChanged()
  {
    Parking4411Activity.refreshLocationFragment(activity);
    Parking4411Activity.refreshEditNav(activity);
  }
  
  BackStackRefreshListener(Parking4411Activity activity)
  {
    this.activity = activity;
  }
}
