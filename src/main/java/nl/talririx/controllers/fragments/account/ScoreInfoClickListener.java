/*
 * Opens an information dialog about the account score when its view is clicked, with
 * account_score_info_text as the message and a close button.
 */
package nl.talririx.controllers.fragments.account;

import android.content.Context;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.dialogs.information.InformationDialog;

final class ScoreInfoClickListener implements View.OnClickListener {

    @Override public final void onClick(View view) {
        Context context = this.fragment.getContext();
        // A null context means the fragment is detached, so the click is ignored rather than
        // building a dialog without a context.
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "it");
            String string = this.fragment.getString(R.string.account_score_info_text);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.account_score_info_text)");
            new InformationDialog(context, "", string, Integer.valueOf(R.string.action_close)).show();
        }
    }

    ScoreInfoClickListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    final AccountFragment fragment;
}
