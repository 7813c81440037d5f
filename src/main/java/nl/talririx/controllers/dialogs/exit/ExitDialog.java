/*
 * Builds the confirmation shown before the app closes. It has one opt-out checkbox that stores
 * whether this prompt should appear again, an exit button that logs analytics and broadcasts the
 * close-app intent, and a cancel button.
 */
package nl.talririx.controllers.dialogs.exit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.services.base.TalririxBaseService;
import nl.talririx.util.AppPreferences;

public final class ExitDialog extends TextInputDialogBuilder {

  public ExitDialog(final Context context) {


    super(context);

    String thisAppName = context.getString(R.string.app_name);

    setTitle(context.getString(R.string.view_alert_exit_title, thisAppName));
    // Passing null as the checked array starts the lone checkbox unchecked. The preference stores
    // the inverse, so ticking the box writes false to confirmExit.
    setMultiChoiceItems(new CharSequence[]{
        context.getString(R.string.common_dont_show_popup)
    }, (boolean[]) null, (DialogInterface d, int which, boolean isChecked) -> {
      AppPreferences.setBoolean(context, AppPreferences.confirmExit, Boolean.valueOf(!isChecked));
      if (isChecked) {
        AnalyticsKt.logEvent("I - Geen afsluit pop-up");
      }
    });
    setPositiveButton(context.getString(R.string.action_exit), (d, which) -> {
      AnalyticsKt.logEventWithParams("app - closed", new AnalyticsParam("Closed_by", "Exit dialog"));
      // The flag is cleared before the close broadcast is sent, so it already reads false when the
      // intent goes out.
      TalririxBaseService.closeTracked = false;
      context.sendBroadcast(new Intent(context.getString(R.string.intent_close_app)));
    });
    setNegativeButton(context.getString(R.string.action_cancel), (dialog, which) -> dialog.cancel());


  }
}
