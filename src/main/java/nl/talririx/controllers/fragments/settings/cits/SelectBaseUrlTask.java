/*
 * Action for one base URL entry. It stores the enum constant's name, which CitsBaseUrlFragment
 * later turns into a label to mark that entry checked, then shows the restart dialog.
 */
package nl.talririx.controllers.fragments.settings.cits;

import landeto.cits.sdk.core.utils.Constants;

import nl.talririx.util.AppPreferences;

final class SelectBaseUrlTask implements Runnable {
  final CitsBaseUrlFragment fragment;

  final Constants.BaseURL baseUrl;

  @Override public final void run() {
    AppPreferences.setString(fragment.getContext(),
      AppPreferences.citsBaseUrl, baseUrl.name());

    CitsBaseUrlFragment.showRestartDialog(fragment);
  }

  SelectBaseUrlTask(CitsBaseUrlFragment fragment, Constants.BaseURL baseUrl) {
    super();
    this.fragment = fragment;
    this.baseUrl = baseUrl;
  }
}
