/*
 * One shared button action for the dialog shown when new and repeat passwords differ. It only
 * cancels the dialog.
 */
package nl.talririx.controllers.fragments.account;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

  final class PasswordsMismatchDismiss
    extends Lambda<Unit>
    implements Function2<DialogInterface, Integer, Unit>
  {
    public static final PasswordsMismatchDismiss INSTANCE;
    
    static
    {
      INSTANCE = new PasswordsMismatchDismiss();
    }
    
    PasswordsMismatchDismiss()
    {
      // super(2) sets the arity to two, matching Function2.
      super(2);
    }
    
    @Override
    public final Unit invoke(DialogInterface dialogInterface, Integer which)
    {
      dialogInterface.cancel();
      return Unit.INSTANCE;
    }
  }
