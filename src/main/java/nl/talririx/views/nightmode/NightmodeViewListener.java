/*
 * Bus callback that casts each event to Boolean and passes it, unboxed, to
 * NightmodeView.updateNightmode for its view.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class NightmodeViewListener<T> implements Action1 {
   final NightmodeView view;

   @Override
   public final void call(Object value) {
      Boolean nightmode = (Boolean)value;
      NightmodeView target = this.view;
      NightmodeView.updateNightmode(target, nightmode.booleanValue());
   }

   NightmodeViewListener(NightmodeView view) {
      this.view = view;
   }
}
