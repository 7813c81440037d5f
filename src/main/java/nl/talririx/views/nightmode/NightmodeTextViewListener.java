/*
 * Bus callback that unboxes each Boolean event and applies it to its NightmodeTextView via
 * updateNightmode.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class NightmodeTextViewListener<T> implements Action1 {
   final NightmodeTextView view;

   @Override
   public final void call(Object value) {
      Boolean nightmode = (Boolean)value;
      NightmodeTextView target = this.view;
      NightmodeTextView.updateNightmode(target, nightmode.booleanValue());
   }

   NightmodeTextViewListener(NightmodeTextView view) {
      this.view = view;
   }
}
