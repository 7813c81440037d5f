/*
 * Forwards a click on the pro banner to the fragment's onProBannerClicked handler, whichever view
 * was clicked.
 */
package nl.talririx.controllers.fragments.account;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    @Override public final void onClick(View view) {
        AccountFragment.onProBannerClicked(this.fragment);
    }

    ButtonClickListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    final AccountFragment fragment;
}
