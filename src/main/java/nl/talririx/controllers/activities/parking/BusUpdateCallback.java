/*
 * Subscriber for parking bus updates; the value it receives is ignored, and only the search button
 * visibility is recomputed.
 */
package nl.talririx.controllers.activities.parking;

import rx.functions.Action1;

final class BusUpdateCallback<T>
  implements Action1
{
  final Parking4411Activity activity;
  
  @Override
  public final void call(Object update)
  {
    Parking4411Activity.updateSearchButton(activity);
  }
  
  BusUpdateCallback(Parking4411Activity activity)
  {
    this.activity = activity;
  }
}
