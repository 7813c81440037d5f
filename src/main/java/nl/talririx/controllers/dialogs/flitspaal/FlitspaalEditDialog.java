/*
 * Shows a full-width info dialog with no title, whose OK button just cancels it. Callers fill
 * infoText and subtitleText, which are looked up only in onCreate and so stay null until the
 * dialog has been created.
 */
package nl.talririx.controllers.dialogs.flitspaal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

public final class FlitspaalEditDialog extends Dialog {

  public TextView infoText;

  public TextView subtitleText;

  public FlitspaalEditDialog(final Context context) {
    super(context);
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This has to come before setContentView, because window features cannot be requested once
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_flitspaalbeheer_editmode);
    TextView okButton = this.findViewById(R.id.okButton);
    infoText = this.findViewById(R.id.infoText);
    subtitleText = this.findViewById(R.id.subtitleText);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View v) {
        cancel();

      }
    });

    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  }
}
