/*
 * Shows the user's score in the account header once a request for the account data answers. On
 * success the score is read from the returned item, formatted through the account_score string and
 * set on the header text view. A failed response leaves the header unchanged.
 */
package nl.talririx.controllers.fragments.account;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.request.result.ResponseCallback;
import nl.talririx.host.ItemInfo;
import nl.talririx.views.nightmode.NightmodeTextView;

final class AccountScoreListener implements ResponseCallback {

    @Override public final void callback(boolean isSuccess, ItemInfo amiUser) {
        if (isSuccess) {
            NightmodeTextView nightmodeTextView = (NightmodeTextView) this.fragment.findView(ViewIds.accountHeaderScore);
            Intrinsics.checkExpressionValueIsNotNull(nightmodeTextView, "accountHeaderScore");
            AccountFragment accountFragment = this.fragment;
            Object[] formatArgs = new Object[1];
            Intrinsics.checkExpressionValueIsNotNull(amiUser, "userAccount");
            // getName() must hold a plain integer string, or parseInt throws
            // NumberFormatException; for example "42" becomes 42 as the format argument.
            formatArgs[0] = Integer.valueOf(Integer.parseInt(amiUser.getName()));
            nightmodeTextView.setText(accountFragment.getString(R.string.account_score, formatArgs));
        }
    }

    AccountScoreListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    final AccountFragment fragment;
}
