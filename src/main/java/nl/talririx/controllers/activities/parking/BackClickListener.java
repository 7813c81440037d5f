/*
 * Routes a click on the navigation button to the activity's back handling, so it acts like the
 * system back key.
 */
package nl.talririx.controllers.activities.parking;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final Parking4411Activity activity;
  
  @Override
  public final void onClick(View view)
  {
    activity.onBackPressed();
  }
  
  BackClickListener(Parking4411Activity activity)
  {
    this.activity = activity;
  }
}
