/*
 * Bus callback that casts each event to Boolean and hands it to
 * NightmodeTextInputEditText.updateNightmode for the one view it was built with; a null event
 * fails on unboxing.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class NightmodeTextInputEditTextListener<T> implements Action1 {
   final NightmodeTextInputEditText view;

   @Override
   public final void call(Object value) {
      Boolean nightmode = (Boolean)value;
      NightmodeTextInputEditText target = this.view;
      NightmodeTextInputEditText.updateNightmode(target, nightmode);
   }

   NightmodeTextInputEditTextListener(NightmodeTextInputEditText view) {
      this.view = view;
   }
}
