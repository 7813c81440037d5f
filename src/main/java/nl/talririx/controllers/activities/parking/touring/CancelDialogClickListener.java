/*
 * Stateless dialog-button handler that cancels the dialog and logs the not-logged-in dialog event
 * with action cancel; the login and register handlers log the same event name with their own
 * action.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.content.DialogInterface;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    CancelDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.cancel();

        AnalyticsKt.logEventWithParams("parking4411 - not logged in dialog action", new AnalyticsParam("action", "cancel"));

    }

    public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

}
