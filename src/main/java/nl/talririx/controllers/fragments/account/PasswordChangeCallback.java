/*
 * Handles the result of the sign-in made with the current password. When it succeeds, it submits
 * the current, new and repeat passwords through sendLogin, with a ChangeResultCallback to report
 * the outcome. The three values are captured at the moment of the tap, so later edits to the
 * fields do not change the request.
 */
package nl.talririx.controllers.fragments.account;

import be.landeto.touringmobilis.R;
import nl.talririx.host.ActivityHost;
import nl.talririx.request.action.ResultCallback;

  final class PasswordChangeCallback
    implements ResultCallback
  {
    final ActivityHost accountManager;
    final String currentPassword;
    final ChangePasswordFragment fragment;
    final String newPassword;
    final String repeatPassword;
    
    PasswordChangeCallback(ChangePasswordFragment fragment, ActivityHost accountManager, String currentPassword, String newPassword, String repeatPassword)
    {
      this.fragment = fragment;
      this.accountManager = accountManager;
      this.currentPassword = currentPassword;
      this.newPassword = newPassword;
      this.repeatPassword = repeatPassword;
    }
    
    @Override
    public final void callback(boolean success, int error)
    {
      // If the fragment has left its activity, the result is ignored.
      if (fragment.isAdded())
      {
        // Loading ends here for both outcomes, before any second request or dialog.
        ChangePasswordFragment.stopLoading(fragment);
        if (success)
        {
          // Current password verified, now submit the new one
          accountManager.sendLogin(currentPassword, newPassword, repeatPassword, new ChangeResultCallback(this));
          return;
        }
        // Any failed sign-in is shown as an incorrect current password, whatever error holds.
        ChangePasswordFragment.showErrorDialog(fragment, R.string.oops, R.string.error_password_incorrect,
            R.string.action_back, false, new ErrorRefocusDismiss(this));
      }
    }
  }
