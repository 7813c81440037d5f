/*
 * Receives the result of a resend request made by ResendClickListener and stores it as the code
 * the user must enter.
 */
package nl.talririx.controllers.fragments.register;

import nl.talririx.services.phoneverification.PhoneVerificationCallback;

final class CodeRequestCallback implements PhoneVerificationCallback {
    final ResendClickListener parent;

    CodeRequestCallback(ResendClickListener resendClickListener) {
        this.parent = resendClickListener;
    }

    @Override
    public final void onResult(int code) {
        // Nothing is stored if the fragment is detached or the code is zero or below, so the
        // previous expected code stays in force.
        if (this.parent.fragment.isAdded() && code > 0) {
            RegisterCodeFragment.setCode(this.parent.fragment, code);
        }
    }
}
