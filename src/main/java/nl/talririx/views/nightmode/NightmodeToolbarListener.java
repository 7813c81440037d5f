/*
 * Bus callback that casts each event to Boolean and passes it, unboxed, to
 * NightmodeToolbar.updateNightmode for its toolbar.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class NightmodeToolbarListener<T> implements Action1 {
   final NightmodeToolbar view;

   @Override
   public final void call(Object value) {
      Boolean nightmode = (Boolean)value;
      NightmodeToolbar target = this.view;
      NightmodeToolbar.updateNightmode(target, nightmode);
   }

   NightmodeToolbarListener(NightmodeToolbar view) {
      this.view = view;
   }
}
