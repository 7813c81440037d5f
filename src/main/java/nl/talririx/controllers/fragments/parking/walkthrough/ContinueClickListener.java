/*
 * Click handler for the done button on the completed sign-in screen: it closes the hosting
 * activity, if there is one, and starts the intent that WhatsNewSignInFragment chose when it built
 * this listener.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

  final class ContinueClickListener implements android.view.View.OnClickListener {
    final WhatsNewSignInFragment fragment;
    final Intent intent;

    @Override
    public final void onClick(View view) {
      FragmentActivity activity = this.fragment.getActivity();
      if (activity != null) {
        activity.finish();
      }

      this.fragment.startActivity(this.intent);
    }

    ContinueClickListener(WhatsNewSignInFragment fragment, Intent intent) {
      this.fragment = fragment;
      this.intent = intent;
    }
  }
