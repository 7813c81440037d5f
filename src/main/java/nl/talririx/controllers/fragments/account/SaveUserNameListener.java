/*
 * On confirming a dialog, stores or clears the saved login and then calls listenForUpdates with
 * the stored context. It reads the fragment's account data and the flag set by
 * MultiChoiceListener. With no account data nothing is saved and listenForUpdates is not called.
 */
package nl.talririx.controllers.fragments.account;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.host.ItemInfo;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ValidationUtils;

final class SaveUserNameListener implements DialogInterface.OnClickListener {

    @Override public final void onClick(DialogInterface dialog, int which) {
        ItemInfo accountData = AccountFragment.getAccountData(this.fragment);
        if (accountData != null) {
            String subtitle = accountData.getSubtitle();
            Intrinsics.checkExpressionValueIsNotNull(subtitle, "AMIUser.userName");
            // The user name is only kept when the option is checked and it is a valid e-mail address
            AppPreferences.setString(this.context, AppPreferences.accountSavedLogin, (!AccountFragment.getShowBanners(this.fragment) || !ValidationUtils.isValidEmail(subtitle)) ? "" : subtitle);
            AccountFragment.listenForUpdates(this.fragment, this.context);
        }
    }

    SaveUserNameListener(AccountFragment accountFragment, Context context) {
        this.fragment = accountFragment;
        this.context = context;
    }

    final AccountFragment fragment;
    final Context context;
}
