/*
 * Stores the checked state of a multi-choice dialog item on the fragment through setShowBanners;
 * SaveUserNameListener later reads that flag with getShowBanners to decide whether the login is
 * kept.
 */
package nl.talririx.controllers.fragments.account;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    @Override public final void onClick(DialogInterface dialog, int which, boolean changed) {
        AccountFragment.setShowBanners(this.fragment, changed);
    }

    MultiChoiceListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    final AccountFragment fragment;
}
