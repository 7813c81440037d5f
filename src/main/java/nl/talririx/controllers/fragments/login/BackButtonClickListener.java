/*
 * Click handler that hands a back-button tap on the mail login screen to the host activity's own
 * back handling.
 */
package nl.talririx.controllers.fragments.login;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    final LoginMailFragment fragment;

    BackButtonClickListener(LoginMailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so the tap then does nothing.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
