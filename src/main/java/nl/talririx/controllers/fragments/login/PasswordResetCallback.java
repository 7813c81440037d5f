/*
 * Handles the result of the password reset request: on success the fragment moves on to the login
 * mail screen, on failure an error dialog with a back button appears.
 */
package nl.talririx.controllers.fragments.login;

import android.support.v4.app.FragmentActivity;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.request.action.ResultCallback;

final class PasswordResetCallback implements ResultCallback {

    final PasswordResetFragment fragment;

    PasswordResetCallback(PasswordResetFragment passwordResetFragment) {
        this.fragment = passwordResetFragment;
    }

    @Override // nl.talririx.request.action.ResultCallback
    public final void callback(boolean success, int error) {
        // The request can finish after the fragment was detached, when its views and fragment
        // manager are no longer usable, so the result is dropped.
        if (!this.fragment.isAdded()) {
            return;
        }
        // The spinner goes and the label comes back before either outcome is shown.
        PasswordResetFragment.hideLoading(this.fragment);
        if (success) {
            BaseFragment.replaceFragment$default(this.fragment, new LoginMailFragment(), false, true, 8);
            return;
        }
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            new TextInputDialogBuilder(activity).setTitle(R.string.oops).setMessage(R.string.error_reset_password).setPositiveButton(R.string.action_back, CancelClickListener.INSTANCE).show();
        }
    }
}
