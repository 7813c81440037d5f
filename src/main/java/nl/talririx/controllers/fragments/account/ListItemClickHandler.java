/*
 * Dispatches clicks on the account screen's list. Only ResourceItem entries act, keyed by the
 * resource id returned from getMax(): logout, edit password and edit profile. Logout branches on
 * how the user signed in, while the two edit entries replace the current fragment with their own
 * screen. Other items and ids are ignored.
 */
package nl.talririx.controllers.fragments.account;

import android.content.Context;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.models.items.resource.ResourceItem;
import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.util.AppPreferences;
import nl.talririx.account.AccountManager;

final class ListItemClickHandler<T extends Countable> implements ItemClickListener<Countable> {

    @Override public final void onListItemClicked(Countable item) {
        Context context;
        ResourceItem resourceItem = item instanceof ResourceItem ? (ResourceItem) item : null;
        if (resourceItem != null) {
            int itemId = resourceItem.getMax();
            if (itemId == R.string.logout) {
                context = fragment.getContext();
                // With no context the fragment is not attached, so logout does nothing at all.
                if (context != null) {
                    // A Facebook login skips the logout dialog and goes straight to
                    // listenForUpdates, the same call SaveUserNameListener makes once it has
                    // stored the saved login.
                    if (AccountManager.isFacebookLogin(context)) {
                        // No user name to remember for this login, so clear it right away
                        AppPreferences.setString(context, AppPreferences.accountSavedLogin, "");
                        AccountFragment accountFragment = fragment;
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        AccountFragment.listenForUpdates(accountFragment, context);
                    } else {
                        AccountFragment accountFragment = fragment;
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        AccountFragment.showLogoutDialog(accountFragment, context);
                    }
                }
            } else {
                // Ids other than the two below fall through the switch without action.
                switch (itemId) {
                    case R.string.edit_password: {
                        BaseFragment.replaceFragment$default(fragment, new ChangePasswordFragment(), false, false, 14);
                        break;
                    }
                    case R.string.edit_profile: {
                        BaseFragment.replaceFragment$default(fragment, new AccountEditProfileFragment(), false, false, 14);
                        break;
                    }
                }
            }
        }
    }

    ListItemClickHandler(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    final AccountFragment fragment;
}
