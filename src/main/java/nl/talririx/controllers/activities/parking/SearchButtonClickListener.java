/*
 * Handles a search click by first disarming the search button's listener, then pushing the manual
 * input fragment onto the back stack.
 */
package nl.talririx.controllers.activities.parking;

import android.view.View;

final class SearchButtonClickListener
  implements View.OnClickListener
{
  final Parking4411Activity activity;
  
  @Override
  public final void onClick(View view)
  {
    Parking4411Activity.resetSearchButton(activity);
    Parking4411Activity.openManualFragment(activity);
  }
  
  SearchButtonClickListener(Parking4411Activity activity)
  {
    this.activity = activity;
  }
}
