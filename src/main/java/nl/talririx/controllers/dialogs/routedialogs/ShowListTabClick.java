/*
 * Calls setBelgium(false), colors getInternalBtn white and getExternalBtn grey, then calls
 * refreshTrajectLabels. The popup stays open.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.support.v4.content.ContextCompat;
import android.view.View;

import be.landeto.touringmobilis.R;

import org.jetbrains.anko.Sdk15PropertiesKt;

final class ShowListTabClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      TestManagerPopup.setBelgium(this.dialog, false);
      // Colors are resolved through ContextCompat.getColor with the popup's context. Both buttons
      // are set on each click, so afterwards one is white and the other grey, whatever they showed
      // before.
      Sdk15PropertiesKt.setTextColor(TestManagerPopup.getInternalBtn(this.dialog), ContextCompat.getColor(this.dialog.context, android.R.color.white));
      Sdk15PropertiesKt.setTextColor(TestManagerPopup.getExternalBtn(this.dialog), ContextCompat.getColor(this.dialog.context, R.color.grey));
      // Ordered after setBelgium, so it runs with the flag already changed.
      TestManagerPopup.refreshTrajectLabels(this.dialog);
   }

   ShowListTabClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
