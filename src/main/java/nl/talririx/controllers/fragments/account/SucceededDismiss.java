/*
 * Button action for the success dialog. It closes the dialog and pops the fragment back stack,
 * leaving the change-password screen.
 */
package nl.talririx.controllers.fragments.account;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

  final class SucceededDismiss
    extends Lambda<Unit>
    implements Function2<DialogInterface, Integer, Unit>
  {
    /**
     * Used only to walk through PasswordChangeCallback to the fragment.
     */
    final ChangeResultCallback changeCallback;
    
    SucceededDismiss(ChangeResultCallback changeCallback)
    {
      super(2);
      this.changeCallback = changeCallback;
    }
    
    @Override
    public final Unit invoke(DialogInterface dialogInterface, Integer which)
    {
      dialogInterface.cancel();
      // Return to the account screen
      FragmentManager fragmentManager = changeCallback.passwordCallback.fragment.getFragmentManager();
      // getFragmentManager is null once the fragment is detached, and then only the dialog closes.
      if (fragmentManager != null) {
        fragmentManager.popBackStack();
      }
      return Unit.INSTANCE;
    }
  }
