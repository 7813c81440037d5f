/*
 * Click handler for the right-to-forgetfulness row. For subscribed users it shows a confirmation
 * dialog whose message includes the subscription expiration text. In that case the email is sent
 * from ForgetfulnessConfirmCallback, which is handed to the dialog. All other users get the
 * forgetfulness email immediately through the fragment's shared static sender.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.content.Context;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog;
import nl.talririx.util.ProStatus;

final class RightToForgetfulnessClickListener implements View.OnClickListener {
    final PersonalDataFragment fragment;
    final View view;

    RightToForgetfulnessClickListener(PersonalDataFragment fragment, View view) {
        this.fragment = fragment;

        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (ProStatus.isSubscribed(this.view.getContext())) {
            Context context = this.view.getContext();
            String string = fragment.getString(R.string.gdpr_are_you_sure);
            String string2 = fragment.getString(R.string.gdpr_are_you_sure_message, ProStatus.getExpirationDateText(this.view.getContext()));
            String string3 = fragment.getString(R.string.gdpr_continue);
            String string4 = fragment.getString(R.string.gdpr_cancel);
            // The callback holds this listener and reads its fragment and view back when invoked.
            Function1<ConfirmationDialog, Unit> callback = new ForgetfulnessConfirmCallback(this);
            (new ConfirmationDialog(context, string, string2, true, string3, string4, callback, (byte) 0)).show();
            // Returning here keeps the immediate send below from running for subscribed users.
            return;
        }
        PersonalDataFragment fragmentRef = this.fragment;

        Context context = this.view.getContext();
        PersonalDataFragment.sendForgetfulnessEmail(fragmentRef, context);

    }

}
