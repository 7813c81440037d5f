/*
 * Opens the privacy policy page for the build flavour and app language in whatever activity
 * handles a VIEW intent for that address.
 */
package nl.talririx.controllers.dialogs.privacy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PrivacyLinkListener implements View.OnClickListener {
  final PrivacyPolicyDialog dialog;

  @Override
  public final void onClick(View it) {
    dialog.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(PrivacyPolicyDialog.privacyUrl(dialog))));
  }

  PrivacyLinkListener(PrivacyPolicyDialog dialog) {
    this.dialog = dialog;
  }
}
