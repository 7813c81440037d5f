/*
 * Restarts the app from the fragment's current activity whenever the restart dialog is cancelled,
 * including when its OK button calls cancel().
 */
package nl.talririx.controllers.fragments.settings.cits;

import android.content.DialogInterface;

import nl.talririx.util.AppRestarter;

final class RestartOnCancelListener implements DialogInterface.OnCancelListener {
  final CitsBaseUrlFragment fragment;

  @Override public final void onCancel(DialogInterface it) {
    AppRestarter.restartApp(fragment.getActivity());
  }

  RestartOnCancelListener(CitsBaseUrlFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
