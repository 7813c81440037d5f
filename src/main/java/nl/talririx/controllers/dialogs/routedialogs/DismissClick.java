/*
 * Click handler that only dismisses the popup it was built with and launches nothing.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

final class DismissClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }

   DismissClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
