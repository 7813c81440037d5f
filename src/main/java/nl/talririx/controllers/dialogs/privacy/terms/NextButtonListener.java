/*
 * On a tap it logs the acceptance, stores newPolicyAccepted as true, releases the account service
 * for the dialog's context and cancels the dialog, in that order.
 */
package nl.talririx.controllers.dialogs.privacy.terms;

import android.content.Context;
import android.view.View;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.util.AppPreferences;

/**
 * Attached only while both terms are ticked. Stores the consent and closes the dialog, which back
 * and outside taps cannot do.
 */
final class NextButtonListener implements View.OnClickListener {
  final WalkthroughDialog dialog;

  @Override
  public final void onClick(View it) {
    AnalyticsKt.logEvent("whatsnew - privacy policy - accepted");
    Context context = dialog.getContext();
    AppPreferences.setBoolean(context, AppPreferences.newPolicyAccepted, Boolean.TRUE);
    AccountManagerBase.getAccountService(context).release();
    // cancel rather than dismiss, so any cancel listener set on the dialog runs as well.
    dialog.cancel();
  }

  NextButtonListener(WalkthroughDialog dialog) {
    this.dialog = dialog;
  }
}
