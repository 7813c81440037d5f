/*
 * Routes close-button clicks to LoginActivity.onBackPressed, which either pops a login fragment or
 * closes the screen.
 */
package nl.talririx.controllers.activities.login;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

  final LoginActivity activity;

  @Override
  public void onClick(View view) {
    this.activity.onBackPressed();
  }

  BackClickListener(LoginActivity activity) {
    this.activity = activity;
  }
}
