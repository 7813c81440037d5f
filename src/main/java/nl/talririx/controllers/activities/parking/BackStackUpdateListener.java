/*
 * On each back-stack change, sets the nav button to a back or close icon from the back-stack
 * depth, then re-checks search button visibility for the fragment now in the container.
 */
package nl.talririx.controllers.activities.parking;

import android.support.v4.app.FragmentManager;

final class BackStackUpdateListener
  implements FragmentManager.OnBackStackChangedListener
{
  final Parking4411Activity activity;
  
  @Override
  public final void onBackStackChanged()
  {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    Parking4411Activity.updateNavIcon(activity, fragmentManager);
    Parking4411Activity.updateSearchButton(activity);
  }
  
  BackStackUpdateListener(Parking4411Activity activity)
  {
    this.activity = activity;
  }
}
