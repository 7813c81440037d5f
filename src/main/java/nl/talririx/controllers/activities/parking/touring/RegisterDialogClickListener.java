/*
 * Not-logged-in dialog button that opens the registration screen. It puts the shared login
 * fragment in REGISTER mode, places it in the fragment container, cancels the dialog and logs the
 * dialog event with action register.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.content.DialogInterface;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.parking.connect.AccountAction;
import nl.talririx.extensions.FragmentHelpersKt;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;

public final class RegisterDialogClickListener implements DialogInterface.OnClickListener
{
    final Parking4411ActivityOld activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // REGISTER is set before the replace, so FragmentTitleListener shows the register title
        // and the done text button for this fragment.
        Parking4411ActivityOld.getLoginFragment(activity).setMode(AccountAction.REGISTER);

        FragmentHelpersKt.replaceFragment(activity, R.id.fragmentContainer, Parking4411ActivityOld.getLoginFragment(activity), true);

        dialogInterface.cancel();

        AnalyticsKt.logEventWithParams("parking4411 - not logged in dialog action", new AnalyticsParam("action", "register"));
    }

    public RegisterDialogClickListener(Parking4411ActivityOld activity) {
        this.activity = activity;
    }
}
