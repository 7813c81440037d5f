package nl.talririx.controllers.activities.parking;

import android.support.v4.app.FragmentManager;

final class BackStackUpdateListener
  implements FragmentManager.OnBackStackChangedListener
{
  final Parking4411Activity activity;
  
  @Override
  public final void onBackStackChanged()
  {
    Parking4411Activity localParking4411Activity = activity;
    FragmentManager localFragmentManager = activity.getSupportFragmentManager();
    // Runs on every back stack change, including the first added entry, so the nav icon and search
    // button follow the top fragment.
    Parking4411Activity.updateNavIcon(localParking4411Activity, localFragmentManager);
    Parking4411Activity.updateSearchButton(activity);
  }
  
  BackStackUpdateListener(Parking4411Activity paramParking4411Activity)
  {
    activity = paramParking4411Activity;
  }
}
