/*
 * Click handler for the right-of-inspection row. Each click builds the subject from a resource
 * string and the body from the inspection text formatted with the app name, followed by the
 * fragment's user id text. It sends the email to the flavor's support address using the stored
 * view's context.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.content.Context;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.util.BuildFlavor;
import nl.talririx.util.MailHelper;

final class RightOfInspectionClickListener implements View.OnClickListener {
    final PersonalDataFragment fragment;
    final View view;

    RightOfInspectionClickListener(PersonalDataFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        final String subject = this.fragment.getString(R.string.gdpr_right_of_inspection);
        final String body = this.fragment.getString(R.string.gdpr_right_of_inspection_email, this.fragment.getString(R.string.app_name)) + PersonalDataFragment.getUserIdTextOf(this.fragment);
        Context context = this.view.getContext();
        MailHelper.sendEmail(context, BuildFlavor.supportEmail(), subject, body);
    }

}
