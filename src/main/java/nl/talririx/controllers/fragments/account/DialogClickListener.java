/*
 * Adapts a Kotlin two-argument function into an Android dialog click listener, so showDialog can
 * attach each outcome's own button action.
 */
package nl.talririx.controllers.fragments.account;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

  final class DialogClickListener
    implements DialogInterface.OnClickListener
  {
    final Function2<? super DialogInterface, ? super Integer, Unit> action;
    final int buttonRes;
    final int messageRes;
    final int titleRes;
    
    DialogClickListener(int titleRes, int messageRes, int buttonRes, Function2<? super DialogInterface, ? super Integer, Unit> action)
    {
      this.titleRes = titleRes;
      this.messageRes = messageRes;
      this.buttonRes = buttonRes;
      this.action = action;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      // Only action is used on click: which is boxed for the Function2 call, and the stored
      // resource ids play no part.
      action.invoke(dialog, Integer.valueOf(which));
    }
  }
