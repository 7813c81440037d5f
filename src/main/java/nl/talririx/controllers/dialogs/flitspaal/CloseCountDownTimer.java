/*
 * Counts a dialog's close button down from 30 seconds in one-second steps, writes the seconds left
 * into the button label, and cancels the dialog when the count ends if it is still showing.
 */
package nl.talririx.controllers.dialogs.flitspaal;

import android.os.CountDownTimer;
import android.widget.Button;

import be.landeto.touringmobilis.R;

import java.util.concurrent.TimeUnit;

final class CloseCountDownTimer extends CountDownTimer {
  final EuropeModeDialog dialog;
  final Button closeButton;

  @Override
  public final void onTick(long millisUntilFinished) {
    // toSeconds truncates, so 29,400 ms left shows the close label followed by (29).
    this.closeButton.setText(
        this.dialog.getContext().getString(R.string.europe_mode_close_button) + " " + '(' + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + ')');
  }

  @Override
  public final void onFinish() {
    if (this.dialog.isShowing()) {
      try {
        // Any Throwable thrown by cancel is swallowed, so the timer callback never passes it on.
        this.dialog.cancel();
      } catch (Throwable ignored) {
        ;
      }
    }

  }

  CloseCountDownTimer(EuropeModeDialog dialog, Button closeButton) {
    super(30000L, 1000L);
    this.dialog = dialog;
    this.closeButton = closeButton;
  }
}
