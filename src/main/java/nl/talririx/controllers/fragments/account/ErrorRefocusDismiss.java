/*
 * Button action for the incorrect-current-password dialog. It closes the dialog and puts focus
 * back on the current password field so the user can retype it.
 */
package nl.talririx.controllers.fragments.account;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;

  final class ErrorRefocusDismiss
    extends Lambda<Unit>
    implements Function2<DialogInterface, Integer, Unit>
  {
    /**
     * Held only to reach the fragment whose field receives focus.
     */
    final PasswordChangeCallback passwordCallback;
    
    ErrorRefocusDismiss(PasswordChangeCallback passwordCallback)
    {
      // super(2) gives the Kotlin lambda its arity of two arguments.
      super(2);
      this.passwordCallback = passwordCallback;
    }
    
    @Override
    public final Unit invoke(DialogInterface dialogInterface, Integer which)
    {
      dialogInterface.cancel();
      // Put the cursor back into the current password field
      ((NightmodeTextInputEditText) passwordCallback.fragment.findView(ViewIds.accountChangePasswordCurrentInputEditText)).requestFocus();
      return Unit.INSTANCE;
    }
  }
