/*
 * A stateless singleton: the private constructor leaves INSTANCE as the only object, shared by
 * every user.
 */
package nl.talririx.controllers.dialogs.privacy.terms;

import android.view.View;

/**
 * Attached while a term is still unticked, so the dimmed next button stays inert.
 */
final class NoOpListener implements View.OnClickListener {
  public static final NoOpListener INSTANCE = new NoOpListener();

  @Override
  public final void onClick(View it) {
  }

  private NoOpListener() {
  }
}
