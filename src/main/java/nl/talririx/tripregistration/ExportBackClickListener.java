/*
 * Routes the export toolbar's navigation icon through onBackPressed, so tapping it behaves exactly
 * like the system back button.
 */
package nl.talririx.tripregistration;

import android.view.View;

final class ExportBackClickListener implements View.OnClickListener {
   final TripExportActivity activity;

   @Override
   public final void onClick(View view) {
      this.activity.onBackPressed();
   }

   ExportBackClickListener(TripExportActivity activity) {

      this.activity = activity;
   }
}
