/*
 * Mirrors ShowListTabClick: calls setBelgium(true), makes getExternalBtn white and getInternalBtn
 * grey, then calls refreshTrajectLabels without dismissing the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.support.v4.content.ContextCompat;
import android.view.View;

import be.landeto.touringmobilis.R;

import org.jetbrains.anko.Sdk15PropertiesKt;

final class ShowMapTabClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      TestManagerPopup.setBelgium(this.dialog, true);
      // android.R.color.white is the platform color, while R.color.grey comes from the app's own
      // resources.
      Sdk15PropertiesKt.setTextColor(TestManagerPopup.getExternalBtn(this.dialog), ContextCompat.getColor(this.dialog.context, android.R.color.white));
      Sdk15PropertiesKt.setTextColor(TestManagerPopup.getInternalBtn(this.dialog), ContextCompat.getColor(this.dialog.context, R.color.grey));
      // Pressing this twice just sets the same state again, because setBelgium gets a fixed true
      // rather than a toggle.
      TestManagerPopup.refreshTrajectLabels(this.dialog);
   }

   ShowMapTabClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
