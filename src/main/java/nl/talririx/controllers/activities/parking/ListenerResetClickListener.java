package nl.talririx.controllers.activities.parking;

import android.view.View;

// Replaces the clicked view's listener with one that does nothing
final class ListenerResetClickListener
  implements View.OnClickListener
{
  /**
   * Stateless, so one shared instance serves every view.
   */
  public static final ListenerResetClickListener INSTANCE = new ListenerResetClickListener();
  
  @Override
  public final void onClick(View view)
  {
    view.setOnClickListener(NoOpClickListener.INSTANCE);
  }
}
