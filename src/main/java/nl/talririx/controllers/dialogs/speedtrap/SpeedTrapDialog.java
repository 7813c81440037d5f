/*
 * Asks the user whether a reported speed trap is really there. Yes and no rate the report through
 * ReportRater, and every button then cancels the dialog. The dialog is its own cancel listener, so
 * cancelling runs onCancel. Unless handled is set, onCancel passes the report to the alert
 * service's handleReport with false, then forwards to any listener the caller supplied.
 */
package nl.talririx.controllers.dialogs.speedtrap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.reportrating.ReportRater;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

public final class SpeedTrapDialog extends Dialog implements DialogInterface.OnCancelListener {

  /**
   * Both fields must be set before show. handled is read in onCreate to relabel the third button,
   * and speedTrap is used by every button and by onCancel.
   */
  public boolean handled = false;
  public SpeedTrap speedTrap;

  /**
   * Holds the caller's listener, because the Dialog's own listener slot is taken by this instance.
   */
  private OnCancelListener cancelListener;

  public SpeedTrapDialog(final Context context) {
    super(context);
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_notification_dialog_baseflitser);
    Button yesButton = findViewById(R.id.yesButton);
    Button noButton = findViewById(R.id.noButton);
    Button unknownButton = findViewById(R.id.unknownButton);
    yesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View v) {
        submitReport(speedTrap, true);
        cancel();
      }
    });
    noButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View v) {
        submitReport(speedTrap, false);
        cancel();
      }
    });
    unknownButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View v) {
        cancel();
      }
    });
    // Registers through super because the override below only stores the listener. A caller's
    // listener, whether set before or after show, is then called from onCancel.
    super.setOnCancelListener(this);

    if (handled) {
      unknownButton.setText(R.string.action_back);
    }

    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

  }

  protected final void submitReport(final SpeedTrap report, boolean isCorrect) {
    new ReportRater().rate(this.getContext(), report, isCorrect);
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    if (!handled) {
      ReportAlertServiceImpl.getInstance(getContext()).handleReport(speedTrap, false);
    }
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);

    }
  }

  @Override
  public final void setOnCancelListener(OnCancelListener listener) {
    this.cancelListener = listener;
  }
}
