/*
 * Handles the accept button of PrivacyPolicyDialog. With the box ticked it logs and stores
 * acceptance, releases the account service and closes the dialog; otherwise it shows a toast
 * asking the user to accept first.
 */
package nl.talririx.controllers.dialogs.privacy;

import android.content.Context;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.extensions.UiUtilsKt;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.util.AppPreferences;

final class AcceptButtonListener implements View.OnClickListener {
  final PrivacyPolicyDialog dialog;

  @Override
  public final void onClick(View it) {
    if (PrivacyPolicyDialog.isAcceptChecked(dialog)) {
      AnalyticsKt.logEvent("whatsnew - privacy policy - accepted");
      AppPreferences.setBoolean(dialog.getContext(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
      Context context = dialog.getContext();
      if (context != null) {
        AccountManagerBase.getAccountService(context).release();
      }

      // Calling cancel directly still closes the dialog, even though setCancelable(false) blocks
      // closing by the back key or an outside touch.
      dialog.cancel();
    } else {
      Context context = dialog.getContext();
      // These Intrinsics checks throw if the value is null.
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      String message = dialog.getContext().getString(R.string.gdpr_error_accept_first);
      Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.stri….gdpr_error_accept_first)");
      UiUtilsKt.showToast(context, message);
    }

  }

  AcceptButtonListener(PrivacyPolicyDialog dialog) {
    this.dialog = dialog;
  }
}
