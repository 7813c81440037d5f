/*
 * Requests a new verification code for the full number, which is the country prefix followed
 * directly by the phone number with no separator: "+32" and "470000000" give "+32470000000". The
 * country language is sent along, and CodeRequestCallback stores the returned code.
 */
package nl.talririx.controllers.fragments.register;

import android.view.View;

import nl.talririx.services.phoneverification.PhoneVerifierSingleton;

final class ResendClickListener implements View.OnClickListener {
    final RegisterCodeFragment fragment;

    ResendClickListener(RegisterCodeFragment registerCodeFragment) {
        this.fragment = registerCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        // Skipped while the fragment is detached, since the verifier is obtained from the
        // fragment's context.
        if (this.fragment.isAdded()) {
            PhoneVerifierSingleton.getInstance(this.fragment.getContext()).verifyPhoneNumber(RegisterCodeFragment.getCountryPrefix(this.fragment) + RegisterCodeFragment.getPhoneNumber(this.fragment), RegisterCodeFragment.getCountryLanguage(this.fragment), new CodeRequestCallback(this));
        }
    }
}
