/*
 * A single shared listener that ignores every click; ListenerResetClickListener installs it after
 * one click.
 */
package nl.talririx.controllers.activities.parking;

import android.view.View;

final class NoOpClickListener
  implements View.OnClickListener
{
  public static final NoOpClickListener INSTANCE = new NoOpClickListener();
  
  @Override
  public final void onClick(View view) {}
}
