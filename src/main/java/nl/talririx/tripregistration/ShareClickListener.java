/*
 * Handles the export button: trips matching the selected tab and dates are fetched, written to a
 * CSV file in the app's files directory and offered to other apps through a share chooser; a null
 * list or file stops it silently.
 */
package nl.talririx.tripregistration;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.io.File;
import java.util.List;

import nl.talririx.ViewIds;

final class ShareClickListener implements View.OnClickListener {
   final TripExportActivity activity;

   @Override
   public final void onClick(View view) {
      this.activity._$_findCachedViewById(ViewIds.activityTripExportTabLayout);

      List trips = TripExportActivity.getSelectedTrips(this.activity);

      // getSelectedTrips returns null when the view model is missing; an empty list still yields a
      // header-only file.
      if(trips != null) {
         TripExportActivity exportActivity = this.activity;
         File filesDir = this.activity.getFilesDir();
         File exportFile = TripExportActivity.exportToFile(exportActivity, filesDir, trips);
         if(exportFile != null) {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");

            // The write and read URI grants let the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority must match a FileProvider the app declares, and the file must lie in
            // one of its configured paths, or getUriForFile throws.
            shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity,
                                                          this.activity.getPackageName() + ".fileprovider",
                                                          exportFile));
            this.activity.startActivity(Intent.createChooser(shareIntent, this.activity.getString(R.string.tripregistration_export)));
         }
      }

   }

   ShareClickListener(TripExportActivity activity) {

      this.activity = activity;
   }
}
