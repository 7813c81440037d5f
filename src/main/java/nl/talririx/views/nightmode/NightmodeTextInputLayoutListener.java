/*
 * Bus callback that unboxes each Boolean event and passes it to
 * NightmodeTextInputLayout.updateNightmode for the layout given at construction.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class NightmodeTextInputLayoutListener<T> implements Action1 {
   final NightmodeTextInputLayout view;

   @Override
   public final void call(Object value) {
      Boolean nightmode = (Boolean)value;
      NightmodeTextInputLayout target = this.view;
      NightmodeTextInputLayout.updateNightmode(target, nightmode.booleanValue());
   }

   NightmodeTextInputLayoutListener(NightmodeTextInputLayout view) {
      this.view = view;
   }
}
