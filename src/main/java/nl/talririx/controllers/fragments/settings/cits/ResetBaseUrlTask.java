/*
 * Action for the Default entry. It writes null as the stored base URL, so CitsBaseUrlFragment
 * finds no stored choice, then shows the restart dialog.
 */
package nl.talririx.controllers.fragments.settings.cits;

import nl.talririx.util.AppPreferences;

final class ResetBaseUrlTask implements Runnable {
  final CitsBaseUrlFragment fragment;

  @Override public final void run() {
    AppPreferences.setString(fragment.getContext(),
        AppPreferences.citsBaseUrl, (String) null);

    CitsBaseUrlFragment.showRestartDialog(fragment);
  }

  ResetBaseUrlTask(CitsBaseUrlFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
