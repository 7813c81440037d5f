/*
 * Handles the answer to the new-password request sent by PasswordChangeCallback. Success shows a
 * confirmation dialog whose button leaves the screen; failure shows a generic error dialog.
 */
package nl.talririx.controllers.fragments.account;

import be.landeto.touringmobilis.R;
import nl.talririx.request.action.ResultCallback;

  final class ChangeResultCallback
    implements ResultCallback
  {
    /**
     * Gives access to the fragment, both here and from SucceededDismiss.
     */
    final PasswordChangeCallback passwordCallback;
    
    ChangeResultCallback(PasswordChangeCallback passwordCallback)
    {
      this.passwordCallback = passwordCallback;
    }
    
    @Override
    public final void callback(boolean success, int error)
    {
      // A result that arrives after the fragment was detached is dropped, and the error code is
      // not read.
      if (passwordCallback.fragment.isAdded()) {
        if (success)
        {
          ChangePasswordFragment.showErrorDialog(passwordCallback.fragment, R.string.succeeded, R.string.password_is_edited,
              R.string.back_to_account, true, new SucceededDismiss(this));
          return;
        }
        ChangePasswordFragment.showErrorDialog(passwordCallback.fragment, R.string.oops, R.string.error_parse_other,
            R.string.action_back, false, ParseErrorDismiss.INSTANCE);
      }
    }
  }
