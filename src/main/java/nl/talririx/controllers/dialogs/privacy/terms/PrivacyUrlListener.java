/*
 * The URL comes from a string resource read through the dialog's context each time it is tapped,
 * not when the listener is made, so it follows the current configuration. Only the dialog is kept,
 * with no other state.
 */
package nl.talririx.controllers.dialogs.privacy.terms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import be.landeto.touringmobilis.R;

/**
 * Opens the privacy policy page in whatever app handles ACTION_VIEW for it.
 */
final class PrivacyUrlListener implements View.OnClickListener {
  final WalkthroughDialog dialog;

  @Override
  public final void onClick(View it) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.getContext().getString(R.string.url_touring_privacy_policy)));
    // The dialog's context need not be an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    dialog.getContext().startActivity(intent);
  }

  PrivacyUrlListener(WalkthroughDialog dialog) {
    this.dialog = dialog;
  }
}
